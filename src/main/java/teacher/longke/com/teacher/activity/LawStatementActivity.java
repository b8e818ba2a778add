/*
 * Displays the law statement layout; initDatas loads no data and no listeners are set.
 */
package teacher.longke.com.teacher.activity;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

public class LawStatementActivity extends BaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.activity_law_statement);
    }

    @Override
    public void initDatas() {

    }
}

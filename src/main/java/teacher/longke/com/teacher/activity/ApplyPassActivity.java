/*
 * Shows the activity_add layout that AddFriendActivity opens once a request succeeds; it loads
 * nothing and handles no input.
 */
package teacher.longke.com.teacher.activity;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

public class ApplyPassActivity extends BaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.activity_add);
    }

    @Override
    public void initDatas() {

    }
}

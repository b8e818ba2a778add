/*
 * Shows the static help layout; there is nothing to load, so initDatas is empty.
 */
package teacher.longke.com.teacher.activity;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initDatas() {

    }
}

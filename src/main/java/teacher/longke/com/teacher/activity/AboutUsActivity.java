/*
 * Shows the static about-us layout; initDatas has nothing to load, so this screen needs no network
 * call or state.
 */
package teacher.longke.com.teacher.activity;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initDatas() {

    }
}

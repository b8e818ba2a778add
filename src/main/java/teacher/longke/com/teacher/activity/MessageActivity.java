/*
 * Activity whose hooks are empty: initView sets no content view and initDatas loads nothing.
 */
package teacher.longke.com.teacher.activity;

import teacher.longke.com.teacher.base.BaseActivity;

public class MessageActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initDatas() {

    }
}

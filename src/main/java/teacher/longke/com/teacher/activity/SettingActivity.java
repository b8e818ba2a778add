/*
 * Settings screen that sends taps on its rows to one click handler. Most rows open a separate
 * screen; two rows open confirmation dialogs, one that clears the app cache and resets the
 * cache-size label, and one that logs the user out. initView sets the layout and binds every view
 * before initDatas fills in the cache size, so initView must run first or huancun is still null.
 * Logging out starts the login screen, finishes both the main screen and this one, then wipes both
 * preference stores.
 */
package teacher.longke.com.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.utils.DataCleanManager;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout update;//检查更新
    LinearLayout clear;//清除缓存
    LinearLayout help;//帮助中心
    LinearLayout lianxi;//联系客服
    LinearLayout advise;//反馈
    LinearLayout about;//关于我们
    LinearLayout exit;//退出
    LinearLayout login;//修改密码
    LinearLayout shengming;//法律声明
    /**
     * Shared holder for the navigation intent; each click case overwrites it before starting the
     * activity.
     */
    Intent intent;
    TextView banben;
    /**
     * Shows the total cache size from DataCleanManager; after clearing it is set to a fixed "0k"
     * rather than measured again.
     */
    TextView huancun;
    @Override
    public void initView() {
        // The layout must be set before any findViewById, otherwise every lookup returns null.
        setContentView(R.layout.person_setting);
        login= (LinearLayout) findViewById(R.id.ll_edit_login_pwd);
        help= (LinearLayout) findViewById(R.id.help);
        lianxi= (LinearLayout) findViewById(R.id.lianxi);
        about= (LinearLayout) findViewById(R.id.about);
        advise= (LinearLayout) findViewById(R.id.advise);
        shengming= (LinearLayout) findViewById(R.id.shengming);
        update= (LinearLayout) findViewById(R.id.update);
        clear= (LinearLayout) findViewById(R.id.clear);
        exit= (LinearLayout) findViewById(R.id.exit);
        banben= (TextView) findViewById(R.id.banben);
        huancun= (TextView) findViewById(R.id.huancun);
        // Listeners are attached only after all views are bound, since setLister dereferences each
        // field.
        setLister();

    }

    @Override
    public void initDatas() {
        // Reading the cache size may throw; on failure the label is left unchanged and the screen
        // still opens.
        try {
            huancun.setText(DataCleanManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All listed rows report to this activity's onClick, which tells them apart by view id.
     */
    private void setLister() {
        login.setOnClickListener(this);
        help.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        about.setOnClickListener(this);
        advise.setOnClickListener(this);
        shengming.setOnClickListener(this);
        banben.setOnClickListener(this);
        clear.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each navigation case builds an explicit intent from the application context and starts
        // it, while clear and exit open dialogs instead; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.ll_edit_login_pwd:
                intent=new Intent(getApplicationContext(),EditLoginPwd.class);
                startActivity(intent);
                break;
            case R.id.help:
                intent=new Intent(getApplicationContext(),HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.lianxi:
                intent=new Intent(getApplicationContext(),ContactService.class);
                startActivity(intent);
                break;
            case R.id.about:
                intent=new Intent(getApplicationContext(),AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.advise:
                intent=new Intent(getApplicationContext(),RetroactionActivity.class);
                startActivity(intent);
                break;
            case R.id.shengming:
                intent=new Intent(getApplicationContext(),LawStatementActivity.class);
                startActivity(intent);
                break;
            case R.id.clear:
                showClearCacheDialog();

                break;
            case R.id.exit:
                showExitDialog();
                break;
        }
    }

    /**
     * 清除
     */
    private void showClearCacheDialog() {
        getLayoutInflater();
        // Inflated with a null parent, so the layout root's own size parameters are not applied;
        // the window width is set at the end instead.
        View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.activity_clear_cache, null);
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        // The dialog is shown first, and its button listeners and window attributes are applied to
        // it afterwards.
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the cached data, then writes a fixed zero label instead of measuring the
                // size again.
                DataCleanManager.clearAllCache(context);
                huancun.setText("0k");
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 20 px of side padding on the decor view, together with the MATCH_PARENT width below,
        // gives a full-width dialog with a small margin on each side.
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);
    }


    /**
     * 退出
     */
    private void showExitDialog() {
        getLayoutInflater();
        View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.activity_editlogin, null);
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login screen is started first, so there is a screen to land on once the main
                // screen and this one finish.
                startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                // Relies on the static reference to the main activity; it must be non-null here or
                // this line throws.
                MainActivity.mainActivity.finish();

                SettingActivity.this.finish();
                // Stores are cleared after finish(), which only schedules teardown, so these lines
                // still run.
                PreferencesUtil.clear();
                SharedUtil.clearData(getApplicationContext());
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);
    }

}

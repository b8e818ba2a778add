/*
 * Hosts four bottom tabs and shows one fragment at a time in frameLayout_container, highlighting
 * the chosen tab. initView shows the home tab, registers the stored USERID as the JPush alias and
 * asks for storage, camera and audio permissions. initDatas fetches a RongIM token from the
 * server, stores it and connects with it. Permission results pass through MPermissions to the
 * annotated handlers; a denial or rationale opens a dialog that closes the activity or opens the
 * app's settings page. Back must be pressed twice within two seconds to finish.
 */
package teacher.longke.com.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.common.UserCache;
import teacher.longke.com.teacher.fragment.DailyCommunication;
import teacher.longke.com.teacher.fragment.HomePage;
import teacher.longke.com.teacher.fragment.My;
import teacher.longke.com.teacher.fragment.Shopping;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout ll_home;//班级学校
    LinearLayout ll_discuss;//互动交流
    LinearLayout ll_shop;//口碑商城
    LinearLayout ll_my;//我的

    TextView tv_home;
    TextView tv_discuss;
    TextView tv_shop;
    TextView tv_my;

    ImageView img_home;
    ImageView img_discuss;
    ImageView img_shop;
    ImageView img_my;

    FragmentManager fragmentManager;
    //班级学校
    HomePage homePage;
    //互动交流
    DailyCommunication dailyCommunication;
    //口碑商城
    Shopping shopping;
    //我的
    My my;
    /**
     * Assigned in initView and used by onKeyUp to finish. Because it is static, it points at
     * whichever instance ran initView last.
     */
    public static MainActivity mainActivity;
    /**
     * The layout is set first because every findViewById below looks up its view in it. The home
     * tab is lit and attached directly rather than through onClick, so clearColor is not needed
     * here.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        mainActivity = this;
        ll_home = (LinearLayout) findViewById(R.id.ll_shouye);
        ll_discuss = (LinearLayout) findViewById(R.id.ll_communication);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        tv_home = (TextView) findViewById(R.id.shouye_txt);
        tv_discuss = (TextView) findViewById(R.id.communication_txt);
        tv_shop = (TextView) findViewById(R.id.shop_txt);
        tv_my = (TextView) findViewById(R.id.my_txt);
        img_home = (ImageView) findViewById(R.id.shouye_img);
        img_discuss = (ImageView) findViewById(R.id.communication_img);
        img_shop = (ImageView) findViewById(R.id.shop_img);
        img_my = (ImageView) findViewById(R.id.my_img);
        // Listeners are set before fragmentManager is assigned. onClick only uses it on a later
        // tap, after initView has returned.
        setLister();
        fragmentManager = getSupportFragmentManager();
        tv_home.setTextColor(getResources().getColor(R.color.main_color));
        img_home.setImageDrawable(getResources().getDrawable(R.mipmap.shouye_light));
        homePage = new HomePage();
        // homePage is created here, so onClick's null check only creates a new fragment for the
        // other three tabs.
        fragmentManager.beginTransaction().replace(R.id.frameLayout_container, homePage).commit();

        setJpushAlias();
        {//融云IM--------------
            requestBasicPermission();
        }//-------------------
    }

    /**
     * Starts the RongIM token request. The request goes out regardless of how the permission
     * request turns out.
     */
    @Override
    public void initDatas() {
        {//融云IM--------------
            getToken();
        }//-------------------
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking: this onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void setLister() {
        ll_home.setOnClickListener(this);
        ll_discuss.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        ll_my.setOnClickListener(this);
    }

    /**
     * Every tab is reset to its dim icon and black_9 text first, then only the tapped one is lit.
     * Each fragment is built on its first tap and kept, so later taps reuse the same instance in
     * replace.
     */
    @Override
    public void onClick(View v) {
        clearColor();
        switch (v.getId()) {
            case R.id.ll_shouye:   //首页
                tv_home.setTextColor(getResources().getColor(R.color.main_color));
                img_home.setImageDrawable(getResources().getDrawable(R.mipmap.shouye_light));
                if (homePage == null) {
                    homePage = new HomePage();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, homePage).commit();
                break;
            case R.id.ll_communication:   //互动交流
                tv_discuss.setTextColor(getResources().getColor(R.color.main_color));
                img_discuss.setImageDrawable(getResources().getDrawable(R.mipmap.communication_light));
                if (dailyCommunication == null) {
                    dailyCommunication = new DailyCommunication();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, dailyCommunication).commit();
                break;
            case R.id.ll_shop:    //商城
                tv_shop.setTextColor(getResources().getColor(R.color.main_color));
                img_shop.setImageDrawable(getResources().getDrawable(R.mipmap.icon_store_light));
                if (shopping == null) {
                    shopping = new Shopping();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, shopping).commit();
                break;
            case R.id.ll_my:     // 我的
                tv_my.setTextColor(getResources().getColor(R.color.main_color));
                img_my.setImageDrawable(getResources().getDrawable(R.mipmap.my_light));
                if (my == null) {
                    my = new My();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, my).commit();
                break;

        }
    }

    /**
     * Puts all four tabs into their unselected look. onClick relies on this so that exactly one
     * tab ends up highlighted.
     */
    private void clearColor() {
        img_home.setImageDrawable(getResources().getDrawable(R.mipmap.shouye_an));
        tv_home.setTextColor(getResources().getColor(R.color.black_9));
        img_discuss.setImageDrawable(getResources().getDrawable(R.mipmap.communication_an));
        tv_discuss.setTextColor(getResources().getColor(R.color.black_9));
        img_shop.setImageDrawable(getResources().getDrawable(R.mipmap.icon_store_an));
        tv_shop.setTextColor(getResources().getColor(R.color.black_9));
        img_my.setImageDrawable(getResources().getDrawable(R.mipmap.my_an));
        tv_my.setTextColor(getResources().getColor(R.color.black_9));

    }
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press is
     * always more than 2000 ms later.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
                // gives a gap of 1500, which is not over 2000, so the activity finishes. A press
                // at 12500 instead gives 2500 and shows the toast again.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT ).show();
                    firstTime = secondTime;//重置计时
                    handled= true;
                } else {
                    // Finishes through the static reference, which is this instance unless a later
                    // MainActivity has run initView.
                    mainActivity.finish();
                    handled= super.onKeyUp(keyCode, event);
                }
                break;
            default:
                handled=super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    private static final int MSG_SET_ALIAS = 2000;
    /**
     * A message with what equal to MSG_SET_ALIAS carries the alias string in obj and repeats the
     * JPush alias call with null tags. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            tagAliasCallback);
                    break;
            }
        }
    };

    /**
     * The alias is set directly from the stored USERID. A message is also posted, so the same call
     * runs again once the main looper reaches it.
     */
    private void setJpushAlias() {
        JPushInterface.setAliasAndTags(this,
                SharedUtil.getString(context, "USERID"), null, tagAliasCallback);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, SharedUtil.getString(context, "USERID")));
    }

    /**
     * For result 6002, a retry is queued through mHandler after 1000 * 60 = 60000 ms, reading
     * USERID afresh. Every other result code, success included, is ignored.
     */
    TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {
            switch (i) {
                case 6002:
                    // 设置超时，一分钟后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS,
                            SharedUtil.getString(getApplicationContext(), "USERID")), 1000 * 60);
                    break;
            }
        }
    };

    //--------------融云IM--------------------
    public void getToken() {
        // uid, nickname and avatar are sent as userId, name and portraitUri.
        final String userid = PreferencesUtil.getString("uid");
        final String username = PreferencesUtil.getString("username");
        final String nickname = PreferencesUtil.getString("nickname");
        final String userpic = PreferencesUtil.getString("avatar");
        {//融云IM用户信息
            RequestParams params = new RequestParams(HttpUrl.getToken);
            params.addBodyParameter("userId", userid);
            params.addBodyParameter("name", nickname);
            params.addBodyParameter("portraitUri", userpic);
            x.http().post(params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.e("token", result);
                    try {
                        // Expects a body shaped like {"data":{"token":...}}. A missing key throws
                        // JSONException, which is only printed, so nothing is stored and connect
                        // is not called.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("token");
                        // The token is written to both SharedUtil and PreferencesUtil before
                        // connecting, so both stores hold the latest value.
                        SharedUtil.putString(context,"token",token);
                        PreferencesUtil.putString("token", token);
                        connect(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors go only to the base callback; no retry or connect follows.
                    super.onError(ex, isOnCallback);
                }
            });

        }

    }

    /*
     *融云连接
     */
    private void connect(String token) {

        // Connects only when the current process name equals the package name, that is, in the
        // main app process. In any other process the token is not used.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.e("LoginActivity", "--onTokenIncorrect");
                    // Requests a new token, whose success path calls connect again with it.
                    getToken();
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginActivity", "--onSuccess---" + userid);
                    // Hands the connected user id to UserCache.
                    UserCache.setRongIMUserInfo(userid);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Failures are only logged; there is no reconnect attempt here.
                    Log.e("LoginActivity", "--onError" + errorCode);
                }
            });
        }

    }

    /*--------基本权限申请---------*/
    private final int BASIC_PERMISSION_REQUEST_CODE = 10100;

    private void requestBasicPermission() {
        // All four permissions are requested together under one code, so a single result covers
        // the group.
        MPermissions.requestPermissions(this, BASIC_PERMISSION_REQUEST_CODE,
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    /**
     * MPermission插件实现权限申请结果分发
     *
     * @param requestCode  权限请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission,
                                           int[] grantResults) {
        // MPermissions hands the result to MainActivity$$PermissionProxy, which calls the method
        // annotated with the matching code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permission,
                grantResults);
        //转发到各个Fragment中处理
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    /**
     * No further action on grant.
     */
    @PermissionGrant(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {

    }

    /**
     * A denial shows the same dialog as the rationale case.
     */
    @PermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        whyNeedPermissions();

    }

    /**
     * setCancelable(false) keeps the dialog up until a button is pressed. Cancel finishes the
     * activity. The other button opens this app's details page in system settings and then
     * finishes.
     */
    @ShowRequestPermissionRationale(BASIC_PERMISSION_REQUEST_CODE)
    public void whyNeedPermissions() {
        new AlertDialog.Builder(getThis()).setTitle("权限申请失败").setMessage("我们需要部分权限以带给您更好的体验，请您到设置页面手动授权").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If starting the settings screen throws, the exception is swallowed and the
                // activity stays open.
                try {
                    Intent intent = new Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The "package:" scheme plus this package name aims the settings screen at
                    // this app.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();

                } catch (Exception e) {

                }
            }
        }).setCancelable(false).show();
    }

}

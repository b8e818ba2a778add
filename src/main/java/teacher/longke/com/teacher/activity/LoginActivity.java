/*
 * Logs a teacher in and stores the session. initView goes straight to MainActivity when the saved
 * USERID is anything but the empty string. Otherwise a tap on login posts the user name, password
 * and role "teacher" to LOGIN. If the reply's msg is the success text, its data fields are saved
 * through both PreferencesUtil and SharedUtil, MainActivity opens and this screen finishes. Any
 * other reply shows msg as a toast when errcode is not "0".
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.StatusBarUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it holds the result of the most recent isLogin() call from any instance; only
     * isLogin() sets it.
     */
    public static boolean isLogin = false;
    TextView login;
    EditText user, pwd;
    ProgressDialog pd;

    @Override
    public void initView() {
        SharedUtil.getString(this, "login");
        setContentView(R.layout.activity_user_login);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.stasusLogin);
        login = (TextView) findViewById(R.id.login);
        user = (EditText) findViewById(R.id.ed_account);
        pwd = (EditText) findViewById(R.id.ed_pwd);
        // The check runs after the views are found. Even when finish() is called, initView still
        // returns normally and sets the click listener.
        if (isLogin()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        login.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                RequestParams requestParams = new RequestParams(HttpUrl.LOGIN);
                // Both fields are sent exactly as typed, empty strings included; nothing is
                // checked first.
                requestParams.addBodyParameter("userName", user.getText().toString());
                requestParams.addBodyParameter("password", pwd.getText().toString());
                requestParams.addBodyParameter("roleType", "teacher");
                x.http().post(requestParams, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("ddd", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // Success is decided by the msg text, not by errcode. getString throws
                            // when msg is missing, which lands in the catch with no message shown.
                            if (json.getString("msg").equals("操作成功")) {
                                JSONObject data = json.getJSONObject("data");
                                if (data != null) {
                                    Log.e("ddd", data.getString("id"));
                                    Log.e("ddd", data.getString("username"));
                                    // The avatar is stored as a full URL by prefixing BASE_URL to
                                    // the relative path, while SharedUtil below keeps the raw
                                    // userPhotoHead.
                                    PreferencesUtil.putString("avatar",
                                            HttpUrl.BASE_URL + data.getString("userPhotoHead"));
                                    PreferencesUtil.putString("uid", data.getString("id"));
                                    PreferencesUtil.putString("nickname", data.getString("nickName"));
                                    PreferencesUtil.putString("username", data.getString("username"));
                                    PreferencesUtil.putString("recommendCode", data.getString("recommendCode"));
                                    // This USERID is what isLogin() checks on the next launch, and
                                    // what the other screens send as userId or teacherId.
                                    SharedUtil.putString(LoginActivity.this, "USERID", data.getString("id"));
                                    SharedUtil.putString(LoginActivity.this, "USERNAME", data.getString("username"));
                                    SharedUtil.putString(LoginActivity.this, "NICKNAME", data.getString("nickName"));
                                    SharedUtil.putString(LoginActivity.this, "userPhotoHead", data.getString("userPhotoHead"));
                                    SharedUtil.putString(LoginActivity.this, "login", "true");
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finish();
                                }
                            } else {
                                // errcode is compared as a string, so a reply with another msg but
                                // errcode "0" shows nothing.
                                if (!"0".equals(json.getString("errcode"))) {
                                    Toast.makeText(LoginActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }
                });
                break;
        }
    }

    /**
     * Returns true for any stored USERID other than the empty string, and also caches the result
     * in the static flag.
     */
    public boolean isLogin() {
        isLogin = !"".equals(SharedUtil.getString(this, "USERID"));
        return isLogin;
    }
}

/*
 * Receives WeChat SDK callbacks for login and share results. For a successful login, it exchanges
 * the returned authorization code for an access token and openid, then fetches the user's
 * nickname, unionid and avatar URL. The SDK handle is created in initView and given the launching
 * intent, and onNewIntent passes it later intents, so results arrive in onResp. Login data travels
 * through two chained xUtils POST requests: getOpenId's success handler calls getWXUserInfo, and
 * the results go into static fields of WebFenxiaoActivity rather than being returned. The activity
 * finishes itself after each outcome; on the login path it finishes only once the chain ends or
 * fails.
 */
package teacher.longke.com.teacher.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.activity.WebFenxiaoActivity;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.utils.HttpCallBack;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Set from the response's transaction tag in onResp and read by share; stays false when the
     * response carries no transaction.
     */
    private boolean isVideoCourse = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, then hands it to the
        // SDK, which dispatches to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void initView() {
        // Must run before any new intent arrives, since onNewIntent relies on this handle; the
        // launching intent is handled right away.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
    @Override
    public void onResp(BaseResp resp) {
        //设置是否是视频课传入     transaction
        if (resp != null && resp.transaction != null) {
            // A transaction such as "videoCourse42" marks the response as coming from a
            // video-course share.
            isVideoCourse = resp.transaction.startsWith("videoCourse");
        }
        switch (resp.errCode) {
            //发送成功
            case BaseResp.ErrCode.ERR_OK:
                // Type 1 is handled as a login response, which is why the cast to SendAuth.Resp is
                // made only here; any other type is treated as a share.
                if (1 == resp.getType()) {
                    toastUtils("登录成功");
                    SendAuth.Resp resp1 = (SendAuth.Resp) resp;

                    String code = resp1.code;
                    Log.i("WXLOGIN", "code:" + code);
                    // The activity stays open here; getOpenId's callbacks finish it.
                    getOpenId("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);//返回 openid
                } else {
                    toastUtils("分享成功");
                    share();
                    finish();
                }
                break;
            //发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (1 == resp.getType()) {
                    toastUtils("登录取消");
                } else {
                    toastUtils("分享取消");
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void share() {
        if (isVideoCourse) {
        }
    }

    private void getOpenId(String appid, String secret, String code) {
        // The uppercase markers are swapped for real values by getCodeRequest; the lowercase
        // "code" in grant_type is untouched because replace is case-sensitive.
        String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
        String code_request = getCodeRequest(access_token_url, appid, secret, code);
        RequestParams requestParams = new RequestParams(code_request);
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                JSONObject json1 = null;
                String openid = null;
                try {
                    json1 = new JSONObject(res);
                    String access_token = (String) json1.get("access_token");
                    openid = (String) json1.get("openid");
                    Log.i("WXLOGIN", "openid---->" + openid);
                    // Stored in a static field so WebFenxiaoActivity can read it after this
                    // activity finishes.
                    WebFenxiaoActivity.WeChatOpenId = openid;
                    // The second request starts only after both the token and openid parse, and
                    // its callbacks finish the activity.
                    getWXUserInfo(access_token, openid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    toastUtils("登录失败");
                    finish();
                }
                Log.i("openid", "openid" + openid);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                toastUtils("登录失败");
                finish();
            }
        });
    }

    /**
     * 获取微信登录信息
     */
    private void getWXUserInfo(String access_token, String openid) {
        String access_token_url = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        String code_request = getUserInfo(access_token_url, access_token, openid);
        RequestParams requestParams = new RequestParams(code_request);
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                Log.e("res", res);
                JSONObject json1 = null;
                String unionid = null;
                try {
                    json1 = new JSONObject(res);
                    String nickname = (String) json1.get("nickname");
                    unionid = (String) json1.get("unionid");
                    String avater = (String) json1.get("headimgurl");
                    // These assignments run only after all three lookups succeed, so a missing key
                    // leaves every static field as it was.
                    WebFenxiaoActivity.WeChatNickName = nickname;
                    WebFenxiaoActivity.WeChatUnionId = unionid;
                    WebFenxiaoActivity.WeChatAvater = avater;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("unionid", "unionid" + unionid);
                // Finishes whether or not parsing succeeded.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finish();
            }
        });
    }

    /**
     * Each replace substitutes every occurrence of its marker; appid and secret are URL-encoded,
     * while the code is inserted as given.
     */
    public static String getCodeRequest(String path, String appid, String secret, String code) {
        path = path.replace("APPID", urlEncodeUTF8(appid));
        path = path.replace("SECRET", urlEncodeUTF8(secret));
        path = path.replace("CODE", code);
        return path;
    }

    private String getUserInfo(String path, String access_token, String openid) {
        path = path.replace("ACCESS_TOKEN", urlEncodeUTF8(access_token));
        path = path.replace("OPENID", urlEncodeUTF8(openid));
        return path;
    }

    public static String urlEncodeUTF8(String str) {
        String result = str;
        try {
            // Spaces become + and reserved characters are percent-encoded, e.g. "a b&c" becomes
            // "a+b%26c"; if encoding throws, the input is returned unchanged.
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

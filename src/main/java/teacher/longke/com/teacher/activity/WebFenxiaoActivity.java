/*
 * Shows a web page in a WebView and gives its scripts a bridge named app for WeChat pay, share and
 * login, and for closing the screen. The page comes from a URL or from raw HTML passed in intent
 * extras. initView reads those extras, and initDatas then configures the WebView and loads the
 * page. Bridge calls arrive off the UI thread, so they are handed to a Handler, which shows
 * dialogs, builds the WeChat requests or starts the share screen. WeChat results come back through
 * the public static WeChatStatus and WeChat* fields, which onResume reads before calling the
 * page's payResult or loginResult functions.
 */
package teacher.longke.com.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.model.WxModel;

public class WebFenxiaoActivity extends BaseActivity {
    /**
     * Intent extra keys, written by start and startHtml and read back in initView.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HTML = "html";
    public static final String EXTRA_IS_SUPPORT_ZOOM = "isSupportZoom";
    /**
     * Shared state for the WeChat round trip. setWebView sets it to "run", the handler sets "pay"
     * or "login" when it sends a request, payOver and loginOver set it back to "run", and
     * onDestroy clears it. onResume acts only on "paySuccess", "payFailed" and "login".
     */
    public static String WeChatStatus = "";
    /**
     * This and the next three fields are passed to the page's loginResult when onResume sees
     * status "login"; this class only reads them.
     */
    public static String WeChatOpenId = "";
    public static String WeChatNickName = "";
    public static String WeChatUnionId = "";
    public static String WeChatAvater = "";
    WebView mWebView;
    TextView mTitle;
    String url;
    String html;
    boolean isSupportZoom;
    private IWXAPI wxApi;

    /**
     * Same as the four-argument form with isSupportZoom set to false.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, false);
    }

    /**
     * Returns without starting anything when context is null or url is empty.
     */
    public static void start(Context context, String title, String url, boolean isSupportZoom) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebFenxiaoActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_SUPPORT_ZOOM, isSupportZoom);
        context.startActivity(intent);
    }

    /**
     * Puts no URL extra, so initDatas takes the HTML branch.
     */
    public static void startHtml(Context context, String title, String html) {
        if (context == null || TextUtils.isEmpty(html)) {
            return;
        }
        Intent intent = new Intent(context, WebFenxiaoActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HTML, html);
        context.startActivity(intent);
    }

    /**
     * Resets the status to "run", turns on JavaScript and DOM storage for the page and its bridge,
     * and turns off file access.
     */
    private void setWebView() {
        WeChatStatus = "run";
        WebSettings ws = mWebView.getSettings();

        ws.setDomStorageEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowContentAccess(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);

        // Exposes a JavaScriptObject as window.app, so page script can call app.wxPay2(json),
        // app.share(url, title), app.loginWX(), app.wxPay1() and app.finish().
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "app");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app bridge is for the opened page's own site: other links open outside.
                if (isOwnSite(url)) {
                    // Links on the same host as the opened URL stay inside this WebView, which
                    // keeps the app bridge available to them.
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView that the link was handled here, so it does not
                // load it again.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private boolean isOwnSite(String link) {
        String host = Uri.parse(url).getHost();
        return host != null && link != null && host.equalsIgnoreCase(Uri.parse(link).getHost());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_fenxiao);

        mWebView = (WebView) findViewById(R.id.webview);
        mTitle = (TextView) findViewById(R.id.textView_title);
        // mTitle is looked up just above, so the overridden setTitle can write the title into that
        // view as well.
        setTitle(getStringExtra(EXTRA_TITLE));
        url = getStringExtra(EXTRA_URL);
        html = getStringExtra(EXTRA_HTML);
        isSupportZoom = getIntent().getBooleanExtra(EXTRA_IS_SUPPORT_ZOOM, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void initDatas() {
        initWX();
        // initWX has already run by this point, so wxApi is set even when there is no page to
        // load.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
            return;
        }
        if (mWebView != null) {
            setWebView();

            if (TextUtils.isEmpty(url)) {
                // With a null base URL, the HTML has no host of its own for isOwnSite to match.
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    private void initWX() {
        // Creates the WeChat client and registers the app id. The pay and login branches of the
        // handler depend on wxApi having been set here.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public class JavaScriptObject {
        /**
         * Message codes that the bridge methods send and handleMessage switches on.
         */
        private final int MSG_WX_PAY = 2000;
        private final int MSG_WX_SHARE = 3000;
        private final int MSG_WX_LOGIN = 4000;
        private Handler handler;
        private Context context;
        /**
         * Written by wxPay2 on the bridge thread and read when MSG_WX_PAY reaches the handler.
         */
        private WxModel wxPayBean;

        public JavaScriptObject(Context context) {
            this.handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_WX_PAY:
                            progressDialog.dismiss();
                            // An errcode of "0" in the server's JSON means the order is ready. Any
                            // other value shows the server's msg as a toast and does not notify
                            // the page.
                            if ("0".equals(wxPayBean.getErrcode())) {
                                System.out.println("regist success");
                                // Compares the API level supported by the installed WeChat with a
                                // fixed minimum. If WeChat is below it, a toast is shown and the
                                // page gets payResult('1').
                                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                                if (isPaySupported) {
                                    // onResume ignores "pay" itself; only a later change to
                                    // "paySuccess" or "payFailed" makes it call payResult.
                                    WeChatStatus = "pay";
                                    System.out.println("build support");
                                    PayReq payReq = new PayReq();

                                    // Copies every signed payment field from the server's data
                                    // object into the PayReq that is sent to WeChat.
                                    WxModel.DataBean data = wxPayBean.getData();
                                    payReq.appId = data.getAppId();
                                    payReq.partnerId = data.getPartnerId();
                                    payReq.prepayId = data.getPrepayId();
                                    payReq.nonceStr = data.getNonceStr();
                                    payReq.timeStamp = data.getTimeStamp();
                                    payReq.packageValue = data.getPackageX();
                                    payReq.sign = data.getSign();
                                    System.out.println("request start");
                                    wxApi.sendReq(payReq);
                                    System.out.println("request end");
                                } else {
                                    Toast.makeText(context, "对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!", Toast.LENGTH_SHORT).show();
                                    payOver(1);
                                }
                            } else {
                                Toast.makeText(context, wxPayBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case MSG_WX_SHARE:
                            // The array built by share holds the URL first and then the title; a
                            // missing title falls back to an empty string.
                            String[] shareArgs=(String[]) msg.obj;
                            String shareUrl = shareArgs[0];
                            String title = "";
                            if(shareArgs.length>1){
                                title = shareArgs[1];
                            }
                            progressDialog.dismiss();
                            // Opens the share screen for the course id this activity received in
                            // its own "courseId" extra, with the shared URL and title.
                            Intent intent = new Intent(getApplicationContext(), VideoCourseShareActivity.class);
                            intent.putExtra("id",getIntent().getStringExtra("courseId"));
                            intent.putExtra("shareType", "1");
                            intent.putExtra("type","3");
                            intent.putExtra("url",shareUrl);
                            intent.putExtra("title",title);
                            intent.putExtra("subtitle","");
                            intent.putExtra("icon","");
                            startActivity(intent);
                            break;
                        case MSG_WX_LOGIN:
                            // Marks a pending login so that onResume calls loginOver when the user
                            // returns to this screen.
                            WeChatStatus = "login";
                            progressDialog.dismiss();
                            SendAuth.Req req = new SendAuth.Req();
                            // The snsapi_userinfo scope asks WeChat for the user's profile along
                            // with the login.
                            req.scope = "snsapi_userinfo";
                            req.state = "my_test";
                            wxApi.sendReq(req);
                            break;
                        default:
                            break;
                    }
                }
            };
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在开启微信,请稍后...");
        }

        public ProgressDialog progressDialog;

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void wxPay2(String data) {
            Log.e("data", data);
            Gson gson = new Gson();
            wxPayBean = gson.fromJson(data, WxModel.class);

            handler.sendEmptyMessage(MSG_WX_PAY);
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void wxPay1() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String type = "teacher";
                    mWebView.loadUrl("javascript:weixinPay('" + type + "')");
                }
            });
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void finish() {
            // Closes the activity that hosts the WebView, not the bridge object.
            WebFenxiaoActivity.this.finish();
        }

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void share(String data,String title) {
            Log.e("data", data);
            Message msg = handler.obtainMessage();
            msg.what = MSG_WX_SHARE;
            // Both arguments travel in one String array; the MSG_WX_SHARE case reads index 0 as
            // the URL and index 1 as the title.
            msg.obj = new String[]{data, title};
            handler.sendMessage(msg);

        }



        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void loginWX() {
            Message msg = handler.obtainMessage();
            msg.what = MSG_WX_LOGIN;
            handler.sendMessage(msg);
        }



    }

    /**
     * Resets the status to "run" so that later resumes do not report the result again. Result 0 is
     * success and 1 is failure, as onResume and the version check use them.
     */
    private void payOver(int result) {
        WeChatStatus = "run";
        mWebView.loadUrl("javascript:payResult('"+ result + "')");
    }

    private void loginOver(String openid, String nickName, String unionId, String avter) {
        WeChatStatus = "run";
        // Each value is escaped so it stays inside its single quotes. A nickname O'Neil reaches
        // the script as O\'Neil.
        String url = "javascript:loginResult('" + escapeJs(openid) + "','" + escapeJs(nickName) + "','" + escapeJs(unionId) + "','" + escapeJs(avter) + "')";
        mWebView.loadUrl(url);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before the other replacements run. If they were doubled
        // afterwards, the backslash added before a quote would be doubled too: a'b would become
        // a\\'b and the quote would end the string. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView != null) {
                // WebView's onPause is looked up and called by reflection. Any failure is only
                // logged and does not stop the activity from pausing.
                Method pause = mWebView.getClass().getMethod("onPause");
                pause.invoke(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (mWebView != null) {
                Method resume = mWebView.getClass().getMethod("onResume");
                resume.invoke(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on each return to this screen, for example after WeChat closes. Each branch resets
        // the status, so a result is delivered once.
        if ("paySuccess".equals(WeChatStatus)) {
//            成功
            payOver(0);
        } else if ("payFailed".equals(WeChatStatus)) {
//            失败
            payOver(1);
        } else if ("login".equals(WeChatStatus)) {
            loginOver(WeChatOpenId, WeChatNickName, WeChatUnionId, WeChatAvater);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the status means a later instance does not deliver a stale pay or login result.
        WeChatStatus = "";
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.destroy();
                // After destroy, the field is nulled so that the null checks in onPause and
                // onResume skip the released WebView.
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

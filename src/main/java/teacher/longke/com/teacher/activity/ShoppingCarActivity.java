/*
 * Hosts a bundled HTML cart page in a WebView and exposes a JavaScript bridge named hello, through
 * which the page gets the user id, starts a payment, or closes the screen. For Alipay, the order
 * id is posted to the server and the returned msg is handed to PayActivity. For WeChat, the server
 * returns prepay fields, which are stored in wxModel and then copied into a PayReq sent through
 * the WeChat SDK. Links in the page stay in the WebView only when isLocalPage accepts them; any
 * other URL goes to an external viewer.
 */
package teacher.longke.com.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.WxModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class ShoppingCarActivity extends BaseActivity {

    WebView webView;
    /**
     * User id read once in initView and pushed into the page by showAndroid.
     */
    String id;
    /**
     * Last WeChat prepay reply; wx sets it before calling WXPay, which reads it, so WXPay must
     * only run after a successful wx reply.
     */
    private WxModel wxModel;
    @Override
    public void initView() {
        setContentView(R.layout.shoppingcar);
        id = SharedUtil.getString(context, "USERID");
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initDatas() {
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JSMethod to page scripts as the object hello; only its methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JSMethod(),"hello");
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new WebViewClient() {
            //重写父类的shouldOverrideUrlLoading方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Local asset pages load in place, and any other non-null URL is handed to the
                // system through ACTION_VIEW, where a missing handler is only logged. Returning
                // true in every case means the WebView never navigates on its own.
                if (isLocalPage(url)) {
                    //使用WebView加载显示url
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //返回true
                return true;
            }
        });

        webView.loadUrl("file:///android_asset/onlingshopping/shopcar.html");
    }

    private static boolean isLocalPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && TextUtils.isEmpty(uri.getAuthority())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    /**
     * js 接口类
     */
    public class JSMethod{

        @JavascriptInterface
        public void showAndroid() {
            // Bridge methods are called off the UI thread, so the WebView call is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's show function with the id quoted as a string literal; a
                    // null id arrives as the text null.
                    webView.loadUrl("javascript:show('" + id + "')");
                }
            });
        }

        /**
         * 支付宝支付
         */
        @JavascriptInterface
        public void helloJs(String msg) {
            // A null or empty order id from the page is ignored.
            if (!TextUtils.isEmpty(msg)) {
                pay(msg);
            }

        }

        /**
         * 微信支付
         */
        @JavascriptInterface
        public void wxPay(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                wx(msg);
            }

        }

        //h5返回 返回上一页面

        @JavascriptInterface
        public void back() {
            // Closes this screen, returning to the previous one.
            finish();
        }

    }
    /**
     * 支付宝
     */
    private void pay(String orderiD){
        Log.e("orderid",orderiD);
        RequestParams params=new RequestParams(HttpUrl.Alipay);
        params.addBodyParameter("orderId",orderiD);
        // The reply must be JSON with a msg field, whose value is passed as the result extra to
        // PayActivity; a malformed reply or a missing msg is only logged and no screen opens.
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("sss",result);
                String jieguo= null;
                try {
                    JSONObject object=new JSONObject(result);
                    jieguo = object.getString("msg");

                    Intent intent=new Intent(context,PayActivity.class);
                    intent.putExtra("result",jieguo);
                    startActivity(intent);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    /**
     * 微信
     */
    public void wx(final String id){

        // Posts the order id with clientType teacher; the reply is parsed into WxModel, and only
        // errcode "0" goes on to WXPay.
        RequestParams requestParams=new RequestParams(HttpUrl.Wx);
        requestParams.addBodyParameter("orderId",id);
        requestParams.addBodyParameter("clientType","teacher");
        x.http().post(requestParams, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("id", result);
                Gson gson = new Gson();
                // Kept in a field rather than a local because WXPay reads it.
                wxModel = gson.fromJson(result, WxModel.class);
                // The constant comes first in equals, so a missing errcode counts as failure
                // instead of throwing.
                if ("0".equals(wxModel.getErrcode())) {
                    WXPay(id);

                }else {
                    System.out.println("********************");
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                System.out.println("---------------");
            }
        });

    }
    /**
     * Registers with the app id, then compares the installed client's supported API level against
     * a fixed threshold; only at or above it is a PayReq built from wxModel and sent, and
     * otherwise nothing happens.
     */
    private void WXPay(String orderId){


        Log.e("regist ing~!", "regist ing~!");
        //APP_ID要替换为自己的AppId!
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.registerApp("YOUR_WECHAT_APP_ID");
        Log.e("regist ing~!", "regist success");
        // 微信版本需支持支付接口
        if (api.getWXAppSupportAPI() >= 570425345) {
            Log.e("build support","rbuild support");
            PayReq req = new PayReq();

            // Every request field is copied unchanged from the server's prepay data; a reply
            // without a data object would throw here.
            WxModel.DataBean data=	wxModel.getData();
            req.appId=data.getAppId();
            req.partnerId=data.getPartnerId();
            req.prepayId=data.getPrepayId();
            req.nonceStr=data.getNonceStr();
            req.timeStamp=data.getTimeStamp();
            req.packageValue=data.getPackageX();
            req.sign=data.getSign();
            Log.e("request start","request start");
            api.sendReq(req);
            Log.e("request start","request end");

        }


    }

}

/*
 * Shows a product detail page from the app's bundled HTML assets in a WebView and lets that page's
 * JavaScript call into Java through an object registered as "hello". Through that bridge the page
 * can close the screen, ask for the stored user id and goods id, start an order payment through
 * one of two server endpoints, and share a link through the WeChat or Weibo SDK. Both SDK clients
 * are created in onCreate and reused by the bridge. Weibo share results come back through the
 * launching intent or onNewIntent and end in onResponse, which shows a toast. Links the page opens
 * stay in the WebView only when they point inside the bundled assets; other non-null links are
 * handed to another app.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.WxModel;
import teacher.longke.com.teacher.utils.AccessTokenKeeper;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Loaded once in initDatas and afterwards driven from the bridge with javascript: URLs, which
     * are posted to the UI thread before loadUrl is called.
     */
    private WebView webView;
    private IWeiboShareAPI weiboShareAPI;
    private int supportApiLevel;
    private boolean isInstalledWeibo;
    private SsoHandler ssoHandler;
    /**
     * User id read from shared preferences under USERID in initDatas; the bridge hands it to the
     * page in showAndroid and showGoodsId.
     */
    private String id;
    /**
     * Taken from the launching intent's "goodsId" extra; used in the page callback of showGoodsId
     * and in both WeChat share links.
     */
    private String goodsId;

    /**
     * Created in initWX and shared by the WeChat payment request and both WeChat shares.
     */
    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWX();
        initSina(savedInstanceState);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_details);
        goodsId=getIntent().getStringExtra("goodsId");
        Log.e("aa",goodsId);
        webView= (WebView) findViewById(R.id.webView);
    }

    private void initSina(Bundle savedInstanceState) {
        weiboShareAPI= WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
        weiboShareAPI.registerApp();
        // A saved state means the activity is being recreated, so a Weibo share result carried by
        // the launching intent is handled here and can still reach onResponse.
        if(savedInstanceState!=null){
            weiboShareAPI.handleWeiboResponse(getIntent(),this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results returned to an already running instance arrive as a new intent and are
        // passed on to onResponse.
        weiboShareAPI.handleWeiboResponse(intent,this);
    }

    private void initWX() {
        // The same app id is used to create the client and to register it, so requests sent
        // through wxApi are made under that id.
        wxApi= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initDatas() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                // setMixedContentMode exists only from API 21, so mixed http content inside an
                // https page is allowed only on those versions.
                webView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every URL, so the WebView never follows a link by itself. Asset
                // pages, as judged by isAssetPage, are loaded back into this view; any other
                // non-null URL is offered to an external app through ACTION_VIEW, and when no app
                // can take it the exception is only printed and the tap has no visible effect.
                if (isAssetPage(url)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        id= SharedUtil.getString(this,"USERID");
        // The bridge must be registered before loadUrl, because an interface added with
        // addJavascriptInterface becomes visible to scripts only from the next page load.
        webView.addJavascriptInterface(new JSMethod(this),"hello");
        webView.loadUrl("file:///android_asset/onlingshopping/dancedetail.html");

    }

    private boolean isAssetPage(String url) {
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

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if(baseResponse!=null){
            // errCode 0, 1 and 2 are shown as success, cancel and failure (the last with the SDK's
            // errMsg); any other code, or a null response, shows nothing.
            switch (baseResponse.errCode){
                case 0:
                    Toast.makeText(this,"分享成功",Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this,"分享取消",Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this,"分享失败: "+baseResponse.errMsg,Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the Weibo SSO handler only when one is set; otherwise only
        // the base class sees it.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public class JSMethod{
        private final int MSG_WX_PAY = 2000;
        /**
         * The activity passed in initDatas; sinaShare relies on it being an Activity when it casts
         * it.
         */
        private Context context;
        ProgressDialog progressDialog;
        public JSMethod(Context context){
           this.context=context;
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("正在开启微信,请稍后...");
        }
        @JavascriptInterface
        public void onBack(){
            finish();
        }
        @JavascriptInterface
        public void showAndroid(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's show() with the user id as a quoted JS string; a null id
                    // reaches the page as the text null.
                    webView.loadUrl("javascript:show('" + id + "')");
                    System.out.println("***********-*-*-*-*-");
                }
            });
        }
        @JavascriptInterface
        public  void showGoodsId(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes both ids as one comma-joined string, e.g. id 12 and goodsId 34 become
                    // get('12,34'), so the page has to split it.
                    webView.loadUrl("javascript:get('" + id+","+goodsId + "')");
                    System.out.println("*********goodsId**-*-*-*-*-"+goodsId);
                }
            });
        }
        @JavascriptInterface
        public void helloJs(String orderId) {
            System.out.println("****" + orderId);
            // A null or empty order id is ignored and no request is made.
            if (!TextUtils.isEmpty(orderId)){
                System.out.println("-----------------------------");
                pay(orderId);
            }
        }

        /**
         * Posts the order id to the Alipay endpoint through xUtils. On success the reply's "msg"
         * field is passed unchanged to PayActivity as the "result" extra; a reply that is not JSON
         * or lacks msg only prints the exception and opens nothing.
         */
        private void pay(String orderid) {
            RequestParams params = new RequestParams(HttpUrl.Alipay);
            params.addBodyParameter("orderId", orderid);
            x.http().post(params, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    Log.e("sss", json);
                    try {
                        String jieguo = new JSONObject(json).getString("msg");
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("result", jieguo);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean is) {
                    super.onError(ex, is);

                }
            });
        }

        /**
         * Last parsed WeChat prepay reply. It is written on the OkHttp callback thread and read by
         * handler, so it is assigned before MSG_WX_PAY is sent.
         */
        private  WxModel wxPayBean;
        @JavascriptInterface
        public void wxPay(String orderId) {

            System.out.println(orderId+"**************************************");
            if (!TextUtils.isEmpty(orderId)) {
                // Shown through runOnUiThread because this method runs on the bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                // The server receives the order id plus a fixed client type of teacher.
                FormBody formBody = new FormBody.Builder()
                        .add("orderId", orderId)
                        .add("clientType", "teacher")
                        .build();
                HttpUtils.asyncPost(HttpUrl.Wx, formBody,
                        new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                                // OkHttp callbacks run on its worker threads, so the dialog is
                                // dismissed and the connection error shown on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read as text and parsed into WxModel; a null result
                                // is treated like a network failure, which dismisses the dialog
                                // and shows the connection error.
                                String result = response.body().string();
                                wxPayBean = HttpUtils.fromJson(result, WxModel.class);
                                if (wxPayBean == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                // Hands control to handler so the payment request is built and
                                // sent on its thread.
                                handler.sendEmptyMessage(MSG_WX_PAY);

                            }
                        });
            }
        }

        /**
         * Built with the no-argument constructor, so it runs on the looper of the thread that
         * constructs JSMethod.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_WX_PAY:
                        progressDialog.dismiss();
                        // Errcode "0" means the server prepared the payment; any other value shows
                        // the server's msg instead.
                        if ("0".equals(wxPayBean.getErrcode())) {
                            System.out.println("regist success");
                            // The installed WeChat app must report a supported API level at or
                            // above the payment minimum; otherwise a toast asks the user to
                            // upgrade.
                            if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                                System.out.println("build support");
                                // Every PayReq field, including sign, is copied as is from the
                                // server data; nothing is signed on the device.
                                PayReq request = new PayReq();
                                WxModel.DataBean data = wxPayBean.getData();
                                request.appId = data.getAppId();
                                request.partnerId = data.getPartnerId();
                                request.prepayId = data.getPrepayId();
                                request.nonceStr = data.getNonceStr();
                                request.timeStamp = data.getTimeStamp();
                                request.packageValue = data.getPackageX();
                                request.sign = data.getSign();
                                System.out.println("request start");
                                wxApi.sendReq(request); //发送调起微信的请求

                                System.out.println("request end");
                            } else{
                                Toast.makeText(context, "对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!",    Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, wxPayBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

       @JavascriptInterface
        public void wxShareToFriend(){
            System.out.println("friend");
            WXWebpageObject mWXWebpageObject=new WXWebpageObject();
            // The shared link carries goodsId as its id parameter, so a null goodsId ends up in
            // the link as null.
            mWXWebpageObject.webpageUrl="http://www.share-site.example/share/share.html?type=3&id="+goodsId;
            WXMediaMessage msg = new WXMediaMessage(mWXWebpageObject);
            msg.title = "上课呗";
            msg.description = "快来上课呗~!";

            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
            msg.setThumbImage(thumb);
            Log.e("qq","1111");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds labels the request so its result can be matched to
            // it.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Timeline scene posts to the user's public feed, while wxShareToChat uses the session
            // scene for a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;


            Log.e("qq","2222");
            wxApi.sendReq(req);
         }
       @JavascriptInterface
        public void wxShareToChat(){
            System.out.println("chat");
            String shareUrl = "http://www.share-site.example/share/share.html?type=3&id="+goodsId;
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareUrl;
            System.out.println(webpageObject.webpageUrl+"**********************");
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title="网页标题";
            msg.description ="网页描述";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
            msg.setThumbImage(thumb);
            Log.e("qq","333");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Session scene sends the page to one chat picked in WeChat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            Log.e("qq","444");

            wxApi.sendReq(req);
       }

        @JavascriptInterface
        public void sinaShare(){
            // Builds a Weibo multi-message holding the webpage card from getWebpageObj and sends
            // it with the app's auth info and any saved access token.
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.mediaObject=getWebpageObj();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            AuthInfo authInfo =new AuthInfo(context,"YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            Oauth2AccessToken accessToken= AccessTokenKeeper.readAccessToken(getApplicationContext());
            // An empty token is passed when no token has been saved.
            String token="";
            if(accessToken!=null){
                token=accessToken.getToken();
                System.out.println("*********token sina ****************");
            }

            weiboShareAPI.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    // A token obtained during the share is saved so later shares can reuse it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                    Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onWeiboException(WeiboException e) {
                    System.out.println(e+"eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                }

                @Override
                public void onCancel() {
                }
            });

        }
        @JavascriptInterface
        private  WebpageObject getWebpageObj() {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = "上课呗客户端";
            mediaObject.description = "快来上课呗~!";
            // 设置缩略图
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            mediaObject.setThumbImage(bitmap);
            mediaObject.actionUrl = "http://www.share-site.example/share/share.html";
            mediaObject.defaultText = "Webpage 默认文案";
            return mediaObject;
        }

    }
}

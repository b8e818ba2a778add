/*
 * Hosts a local HTML shop page in a WebView and exposes a bridge object named "hello" through
 * which the page's JavaScript opens native screens, starts payments and shares to WeChat. Links to
 * asset pages load inside the WebView, and any other URL is handed to the system as a VIEW intent.
 * The user id read during setup is used by the bridge both to answer the page's show call and to
 * build share links. WeChat payment runs in two steps: wx posts the order id to the server and
 * stores the returned WxModel in a field, then WXPay fills a PayReq from that stored model.
 */
package teacher.longke.com.teacher.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.GoodsDetailsActivity;
import teacher.longke.com.teacher.activity.PayActivity;
import teacher.longke.com.teacher.activity.ShoppingCarActivity;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.WxModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class Shopping extends BaseFragment {

    WebView webView;
    String id;
    private IWXAPI wxApi;
    private WxModel wxModel;

    @Override
    public void findView(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        webView.setVerticalScrollbarOverlay(true);
        // Returns true in both branches, so the WebView itself only ever loads asset URLs passed
        // back to loadUrl; if no app can open an outside URL, the exception is only printed.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the page to call the bridge and for the javascript: URLs sent
        // from showAndroid to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/onlingshopping/onlingshop.html");
         // Read from shared preferences under "USERID"; the bridge methods use it later when the
         // page calls them.
         id = SharedUtil.getString(context,"USERID");
        initWX();
        // Page scripts reach this object as window.hello; on newer Android versions only methods
        // marked @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new JSMethod(),"hello");
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.shoppingfragment,null);
    }
    /**
     * The API created here is the one the two share methods use; WXPay builds its own.
     */
    private void initWX(){
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID",
                false);
        wxApi.registerApp("YOUR_WX_APP_ID");

    }
    /**
     * Bridge methods are called on a WebView background thread, not the UI thread.
     */
    public class JSMethod {

        public void javaMethod(String msg){
            Log.d("123","JSHook.JavaMethod() called! + " + msg);
        }

        @JavascriptInterface
        public void showAndroid(){
            // The WebView may only be touched on the UI thread, so the load is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the user id to the page's show function as a quoted string, e.g. id
                    // 42 gives javascript:show('42').
                    webView.loadUrl("javascript:show('"+id+"')");
                }
            });

        }

        public void onClickShopCar(){
            webView.loadUrl("javascript:");
        }
        @JavascriptInterface
        public void gotoShopCar(){
            Intent intent = new Intent(context, ShoppingCarActivity.class);
            startActivity(intent);
        }


        @JavascriptInterface
        public void helloJs(String jsstr) {//JS可调用的函数(招手,挥手), 参数为 js传过来值
            // A null or empty string is ignored; anything else is treated as an order id for the
            // Alipay request.
            if (!TextUtils.isEmpty(jsstr)) {

                pay(jsstr);
            }
        }
        @JavascriptInterface
        public void wxPay(String jsstr) {//JS可调用的函数(招手,挥手), 参数为 js传过来值
            // A null or empty string is ignored; anything else is treated as an order id for the
            // WeChat payment request.
            if (!TextUtils.isEmpty(jsstr)) {
                wx(jsstr);

            }
        }
        @JavascriptInterface
        public void gotoDetails(String id) {//JS可调用的函数(招手,挥手), 参数为 js传过来值
                System.out.println("details");
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The id argument here comes from the page and hides the user id field, so the
                // goods id is what gets passed.
                intent.putExtra("goodsId", id);
                startActivity(intent);
        }
        @JavascriptInterface
        public void wxShareToFriend() {//JS可调用的函数(招手,挥手), 参数为 js传过来值
            System.out.println("friend");
            WXWebpageObject webpageObject = new WXWebpageObject();
            // The shared link carries the user id as its id parameter.
            webpageObject.webpageUrl = "http://www.share.example/share/share.html?type=3&id="+id;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title="上课呗";
            msg.description = "快来上课呗~!";
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request so its reply can be matched.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Timeline scene posts to Moments, unlike the chat share below, which uses the session
            // scene.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
        @JavascriptInterface
        public void wxShareToChat() {//JS可调用的函数(招手,挥手), 参数为 js传过来值
            System.out.println("chat");
            String url = "http://www.share.example/share/share.html?type=3&id="+id;//分享的使用的url
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = "网页标题";
            msg.description = "网页描述";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession; //WXSceneSession是分享到好友会话 WXSceneTimeline是分享到朋友圈 WXSceneFavorite是NAV微信里的收藏

            wxApi.sendReq(req);//微信终端处理事件  分享的事件。
        }
        /**
         * Posts the order id, reads the "msg" field of the JSON reply and opens PayActivity with
         * it under "result"; if the reply has no "msg", the JSONException is only printed and no
         * screen opens.
         */
        private void pay(final String orderid){

            RequestParams requestParams = new RequestParams(HttpUrl.Alipay);
            requestParams.addBodyParameter("orderId",orderid);
            x.http().post(requestParams, new HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.e("sss",result);
                    String jieguo = null;
                    try {
                        jieguo = new JSONObject(result).getString("msg");
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("result",jieguo);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);

                }
            });

        }
        /**
         * Posts the order id with clientType "teacher", then parses the reply into the wxModel
         * field that WXPay reads afterwards.
         */
        public void wx(final String id){
            RequestParams requestParams = new RequestParams(HttpUrl.Wx);
            requestParams.addBodyParameter("orderId",id);
            requestParams.addBodyParameter("clientType","teacher");
            x.http().post(requestParams, new HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.e("id  paying",result);
                    Gson gson = new Gson();
                    wxModel = gson.fromJson(result,WxModel.class);

                    // Putting the constant first means a null errcode goes to the else branch
                    // instead of throwing; any code other than "0" only prints a line.
                    if ("0".equals(wxModel.getErrcode())){
                        WXPay(id);

                    } else {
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
         * Reads wxModel, so it only works after wx's success callback has stored a reply with
         * data; it creates and registers its own API instance before checking support.
         */
        private void WXPay(String orderid) {
            Log.e("regist ing~!","regist ing~!");
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
            wxapi.registerApp("YOUR_WX_APP_ID");
            Log.e("regist ing~!","regist success");
            //检查微信是否支持支付功能,如果可用,则调用接口来进行支付操作
            if(wxapi.getWXAppSupportAPI() >= 570425345){
                Log.e("build support", "rbuild support");
                PayReq payReq = new PayReq();
                WxModel.DataBean dataBean = wxModel.getData();
                payReq.appId =  dataBean.getAppId();
                payReq.partnerId =  dataBean.getPartnerId();
                payReq.prepayId =  dataBean.getPrepayId();
                payReq.nonceStr =  dataBean.getNonceStr();
                payReq.timeStamp = dataBean.getTimeStamp();
                payReq.packageValue = dataBean.getPackageX();
                payReq.sign = dataBean.getSign();
                Log.e("request start", "request start");
                wxapi.sendReq(payReq);
                Log.e("request start", "request end");
            }
            else {
                // Below the required support level no payment request is sent; the user only sees
                // this toast.
                Toast.makeText(context, "对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

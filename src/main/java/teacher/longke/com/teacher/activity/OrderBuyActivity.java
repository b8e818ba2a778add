/*
 * Pays an order through Alipay or WeChat. initView reads the order id and price from the intent
 * and registers the WeChat API, initDatas shows the price and defaults to Alipay, and onClick
 * switches the method held in flag. onPay then posts the order id to the chosen endpoint. The
 * Alipay reply's msg goes to PayActivity, while the WeChat reply is parsed into wxPayBean and
 * passed through mHandler, which builds the payment request.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 订单支付界面
 */
public class OrderBuyActivity extends BaseActivity implements View.OnClickListener{
    private ProgressDialog progressDialog;
    private TextView tv_price, tv_total_money ,tv_alipay, tv_weixin;
    private String money, orderId;
    /**
     * Holds PAY_METHOD_ALIY or PAY_METHOD_WECHAT. It is set by initDatas and onClick and read by
     * onPay.
     */
    private int flag;
    private IWXAPI wxApi;
    /**
     * The WeChat callback writes this just before sending MSG_WX_SUCCESS, and the handler reads
     * it.
     */
    private WxModel wxPayBean;
    private final int MSG_WX_SUCCESS = 2000;
    /**
     * The handler is created with the activity, so the WeChat reply is handled on that thread. It
     * closes the dialog, then either sends the payment request to WeChat or shows a toast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_WX_SUCCESS:
                    progressDialog.dismiss();
                    // Comparing with "0".equals sends a null errcode to the message toast as well.
                    if("0".equals(wxPayBean.getErrcode())){
                        System.out.println("regist success");

                        if(wxApi.getWXAppSupportAPI() >= 570425345){//判断是否支持微信支付
                            System.out.println("build support");
                            PayReq payReq = new PayReq();
                            WxModel.DataBean dataBean = wxPayBean.getData();

                            // Each field of the payment request is copied from the data object in
                            // the server reply.
                            payReq.appId		= dataBean.getAppId();
                            payReq.partnerId	= dataBean.getPartnerId();
                            payReq.prepayId		= dataBean.getPrepayId();
                            payReq.nonceStr		= dataBean.getNonceStr();
                            payReq.timeStamp	= dataBean.getTimeStamp();
                            payReq.packageValue	= dataBean.getPackageX();
                            payReq.sign			= dataBean.getSign();
                            wxApi.sendReq(payReq);
                        }else{
                            Toast.makeText(context,"对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context,wxPayBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };
    @Override
    public void initView() {
        setContentView(R.layout.activity_order_buy);

        // Either extra may be missing, and initDatas shows a null price as ¥0.00.
        orderId = getIntent().getStringExtra("orderId");
        money = getIntent().getStringExtra("price");

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_alipay.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);

        // The handler later uses this API object for its version check and for sendReq.
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is created on every resume, so one exists before any pay action runs.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initDatas() {
        // 默认选择支付宝
        flag = PAY_METHOD_ALIY;
        if(money == null){
            tv_price.setText("¥0.00");
        }else{
            tv_price.setText("¥"+money);
        }

    }

    /**
     * 支付
     */
    public void onPay(View view) {

        // pay only starts an asynchronous request, so the dialog is dismissed right after it is
        // shown. The screen then finishes at once, and PayActivity is opened later from the
        // callback.
        if(flag == PAY_METHOD_ALIY){
            progressDialog.setMessage("正在打开支付宝支付,请稍后...");
            // 使用支付宝支付
            progressDialog.show();
            pay(orderId);
            progressDialog.dismiss();

            finish();
        }else if(flag == PAY_METHOD_WECHAT){
            progressDialog.setMessage("正在打开微信支付,请稍后...");
            progressDialog.show();
            // 使用微信支付
            RequestParams params = new RequestParams(HttpUrl.Wx);
            params.addBodyParameter("orderId",orderId);
            params.addBodyParameter("clientType","teacher");
            x.http().post(params,new HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Gson gson = new Gson();
                    // The reply is parsed here and handed to the handler, which does the work that
                    // touches the UI.
                    wxPayBean = gson.fromJson(result,WxModel.class);
                    mHandler.sendEmptyMessage(MSG_WX_SUCCESS);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    //支付宝支付
    private void pay(String orderid){
        RequestParams params = new RequestParams(HttpUrl.Alipay);
        params.addBodyParameter("orderId",orderid);
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Log.e("sss",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply's "msg" value is passed to PayActivity as "result". A reply
                    // without that field throws JSONException, which is only printed, so
                    // PayActivity does not open.
                    String jieguo = jsonObject.getString("msg");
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

    @Override
    public void onClick(View v) {
        // Choosing a method updates flag and swaps the selected background between the two views.
        // Any other id changes nothing.
        switch (v.getId()){
            case R.id.tv_alipay:
                flag = PAY_METHOD_ALIY;
                tv_alipay.setBackgroundResource(R.mipmap.pay_select);
                tv_weixin.setBackgroundResource(R.mipmap.pay_unselect);
                break;
            case R.id.tv_weixin:
                flag = PAY_METHOD_WECHAT;
                tv_weixin.setBackgroundResource(R.mipmap.pay_select);
                tv_alipay.setBackgroundResource(R.mipmap.pay_unselect);
                break;
        }
    }

    /**支付宝*/
    private final int PAY_METHOD_ALIY = 1;
    /**微信*/
    private final int PAY_METHOD_WECHAT = 2;
}

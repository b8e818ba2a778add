package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 视频课程支付界面
 * extras: "sum" 金额; "orderId" 已有订单; "videoCourseId" 要购买的课程(无订单时先下单)
 */
public class VideoPayActivity extends BaseActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private TextView tv_price, tv_alipay, tv_weixin;
    private String sum, orderId, videoCourseId;
    private int flag;
    private IWXAPI wxApi;
    private WxModel wxPayBean;

    private final int MSG_WX_SUCCESS = 2000;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WX_SUCCESS:
                    progressDialog.dismiss();
                    if ("0".equals(wxPayBean.getErrcode())) {
                        if (wxApi.getWXAppSupportAPI() >= 570425345) {//判断是否支持微信支付
                            PayReq payReq = new PayReq();
                            WxModel.DataBean dataBean = wxPayBean.getData();
                            payReq.appId = dataBean.getAppId();
                            payReq.partnerId = dataBean.getPartnerId();
                            payReq.prepayId = dataBean.getPrepayId();
                            payReq.nonceStr = dataBean.getNonceStr();
                            payReq.timeStamp = dataBean.getTimeStamp();
                            payReq.packageValue = dataBean.getPackageX();
                            payReq.sign = dataBean.getSign();
                            wxApi.sendReq(payReq);
                        } else {
                            Toast.makeText(context, "对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, wxPayBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_pay);

        sum = getIntent().getStringExtra("sum");
        orderId = getIntent().getStringExtra("orderId");
        videoCourseId = getIntent().getStringExtra("videoCourseId");

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_alipay.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initDatas() {
        // 默认选择支付宝
        flag = PAY_METHOD_ALIY;
        if (sum == null) {
            tv_price.setText("¥0.00");
        } else {
            tv_price.setText("¥" + sum);
        }
    }

    /**
     * 支付
     */
    public void onPay(View view) {
        if (TextUtils.isEmpty(orderId)) {
            // 购买课程:先提交课程订单,拿到订单号后再支付
            submitOrder();
        } else {
            payOrder();
        }
    }

    private void payOrder() {
        if (flag == PAY_METHOD_ALIY) {
            progressDialog.setMessage("正在打开支付宝支付,请稍后...");
            progressDialog.show();
            // 使用支付宝支付
            pay(orderId);
        } else if (flag == PAY_METHOD_WECHAT) {
            progressDialog.setMessage("正在打开微信支付,请稍后...");
            progressDialog.show();
            // 使用微信支付
            RequestParams params = new RequestParams(HttpUrl.Wx);
            params.addBodyParameter("orderId", orderId);
            params.addBodyParameter("clientType", "teacher");
            x.http().post(params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Gson gson = new Gson();
                    wxPayBean = gson.fromJson(result, WxModel.class);
                    mHandler.sendEmptyMessage(MSG_WX_SUCCESS);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 提交视频课程订单
     */
    private void submitOrder() {
        progressDialog.setMessage("正在提交订单,请稍后...");
        progressDialog.show();
        RequestParams params = new RequestParams(HttpUrl.BuyVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("videoCourseId", videoCourseId);
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("order", result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && !TextUtils.isEmpty(data.optString("id"))) {
                        orderId = data.getString("id");
                        payOrder();
                    } else {
                        Toast.makeText(context, jsonObject.optString("msg", "下单失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //支付宝支付
    private void pay(String orderid) {
        RequestParams params = new RequestParams(HttpUrl.Alipay);
        params.addBodyParameter("orderId", orderid);
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("sss", result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String jieguo = jsonObject.getString("msg");
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("result", jieguo);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

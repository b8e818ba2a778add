/*
 * Sells a VIP membership using the first plan from the server's price list. On load, initDatas
 * fetches the plans, shows the first plan's price and total, and calls buy to create an order
 * whose id is kept in the id field. Tapping the pay button sends that id either to the Alipay
 * endpoint, whose returned msg goes to PayActivity, or to the WeChat endpoint. The WeChat reply is
 * kept in wxModel, and WXPay turns it into a WeChat SDK payment request. Both payment paths read
 * id, so they depend on the order response having arrived first.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.VipPriceModel;
import teacher.longke.com.teacher.model.WxModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.SpanStrUtils;

public class MonthlyPaymentActivity extends BaseActivity {
    /**
     * Order id from the BuyVip response. It stays null until that response is parsed, and it is
     * the orderId sent by both payment paths.
     */
    private String id;
    /**
     * WeChat prepay parameters from the Wx endpoint. WXPay reads them, so it is only called after
     * this is set.
     */
    private WxModel wxModel;
    @Override
    public void initView() {
        setContentView(R.layout.activity_monthly_payment);

        rb_alipay= (RadioButton) findViewById(R.id.rb_alipay);
        rb_wechat = (RadioButton) findViewById(R.id.rb_wechat);
        pay=(TextView)findViewById(R.id.tv_pay);
        month=(TextView)findViewById(R.id.tv_month_price);
        total=(TextView)findViewById(R.id.tv_total);
        radio_group=(RadioGroup)findViewById(R.id.radio_group);
        // Called after the view lookups above because setLister needs pay to be assigned.
        setLister();
        // Alipay is the default, so tapping pay without touching the group takes the Alipay path.
        rb_alipay.setChecked(true);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (checkedId == i) {
                        ((RadioButton)radioGroup.getChildAt(checkedId)).setChecked(true);
                    }
                }
            }
        });
    }

    @Override
    public void initDatas() {
        RequestParams params=new RequestParams(HttpUrl.PriceList);
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("ree",result);
                Gson gson = new Gson();
                priceModel = gson.fromJson(result, VipPriceModel.class);
                list = priceModel.getData().getIData();
                // Creates the order for the first plan right away, before any tap. An empty plan
                // list makes get(0) throw IndexOutOfBoundsException inside this callback.
                buy(list.get(0).getId());
                // For example, price 30 and sumMonth 1 give "30元/1个月".
                String str=list.get(0).getPrice()+"元/"+list.get(0).getSumMonth()+"个月";
                // Colors from index 0 up to the last 元, exclusive, so in "30元/1个月" only "30"
                // (indices 0 to 2) takes the attention color.
                SpannableString spannableString= SpanStrUtils.colorSpan(str,0,str.lastIndexOf("元"),getResources().getColor(R.color.attention), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                month.setText(spannableString);
                total.setText("总额¥:"+list.get(0).getPrice());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    TextView pay, month;
    List<VipPriceModel.DataBean.IDataBean> list;
    VipPriceModel priceModel;
    TextView total;
    RadioButton rb_alipay, rb_wechat;
    RadioGroup radio_group;
    private void buy(String ids) {
        RequestParams requestParams=new RequestParams(HttpUrl.BuyVip);
        // The user id is the value stored under USERID in shared storage.
        requestParams.addBodyParameter("fkUserId", SharedUtil.getString(context,"USERID"));
        requestParams.addBodyParameter("vipPriceId",ids);
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                     // Only data.id is kept. A reply without data or id throws JSONException,
                     // which is printed and leaves id unchanged.
                     id = data.getString("id");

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

    private void setLister() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked radio button picks the path, and anything other than Alipay goes to
                // WeChat.
                if (rb_alipay.isChecked()){
                   pay(id);
                }else {
                    //微信支付
                    RequestParams requestParams = new RequestParams(HttpUrl.Wx);
                    requestParams.addBodyParameter("orderId", id);
                    requestParams.addBodyParameter("clientType", "teacher");
                    x.http().post(requestParams, new HttpCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Gson gson = new Gson();
                            wxModel = gson.fromJson(result, WxModel.class);
                            // WXPay runs only when errcode is the string "0". Any other code just
                            // prints a marker line.
                            if ("0".equals(wxModel.getErrcode())) {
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
            }
        });
    }

    /**
     * 支付宝支付
     * @param orderid
     */
    private void pay(String orderid) {
        RequestParams requestParams=new RequestParams(HttpUrl.Alipay);
        requestParams.addBodyParameter("orderId",orderid);
        x.http().post(requestParams,new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("sss",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The msg field is forwarded unchanged as the result extra, so PayActivity
                    // receives whatever the Alipay endpoint put there. A reply without msg throws
                    // JSONException, and no activity starts.
                    String  jieguo=jsonObject.getString("msg");
                    Intent intent=new Intent(context, PayActivity.class);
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
     * 微信支付
     * @param orderId 订单id
     */
    private void WXPay(String orderId) {
        Log.e("regist ing~!", "regist ing~!");
        // The API object is created and registered with the same app id before any request is
        // sent.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        Log.e("regist ing~!", "regist success");
        //判断是否支持支付
        if (msgApi.getWXAppSupportAPI()>=0x22000001){
            Log.e("build support", "rbuild support");
            PayReq req = new PayReq();
            // Every PayReq field, including the sign, is copied one to one from the server reply
            // in wxModel, so nothing is computed on the device.
            WxModel.DataBean data = wxModel.getData();
            req.appId = data.getAppId();
            req.partnerId = data.getPartnerId();//商户id
            req.prepayId = data.getPrepayId();
            req.nonceStr = data.getNonceStr();
            req.timeStamp = data.getTimeStamp();
            req.packageValue = data.getPackageX();
            req.sign = data.getSign();
            Log.e("request start", "request start");
            //把请求交于微信
            msgApi.sendReq(req);
            Log.e("request start", "request end");
        }

    }
}

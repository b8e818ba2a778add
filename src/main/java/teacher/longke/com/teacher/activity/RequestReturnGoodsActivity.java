/*
 * Shows a refund request's progress for one order as three steps: requested, being handled, done.
 * initView raises a progress dialog, and initDatas posts the "orderId" extra to the order-detail
 * endpoint. The reply is parsed on OkHttp's thread and handed to mHandler through MSG_SUCCESS. The
 * handler picks the highlighted step from the status code, fills the date, description and reason,
 * and dismisses the dialog. Network failures and unparsable bodies dismiss the dialog on the UI
 * thread and show a connection toast.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderDetailsBean;
import teacher.longke.com.teacher.utils.Utils;

public class RequestReturnGoodsActivity extends BaseActivity {
    private TextView tv_requesting, tv_dealing, tv_success;
    private TextView tv_date_request, tv_date_success, tv_date_deal;
    private TextView tv_desc, tv_reason;
    private ImageView iv_request, iv_dealing, iv_success;
    private OrderDetailsBean orderDetailsBean;
    private String orderId;
    private static final int MSG_SUCCESS = 2000;
    ProgressDialog progressDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_request_back_money);
        // The progress dialog stays up until the handler reaches a result or the request fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_load_datas));
        progressDialog.show();
        iv_dealing = (ImageView) findViewById(R.id.iv_dealing);
        iv_success = (ImageView) findViewById(R.id.iv_success);
        iv_request = (ImageView) findViewById(R.id.iv_requesting);
        tv_requesting = (TextView) findViewById(R.id.tv_requesting);
        tv_dealing = (TextView) findViewById(R.id.tv_dealing);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_date_request = (TextView) findViewById(R.id.tv_date_request);
        tv_date_deal = (TextView) findViewById(R.id.tv_date_deal);
        tv_date_success = (TextView) findViewById(R.id.tv_date_success);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    public void initDatas() {
        orderId = getIntent().getStringExtra("orderId");
        FormBody formBody = new FormBody.Builder().add("orderId", orderId).build();
        asyncHttp4Post(HttpUrl.OrderDetail, formBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread, so dismissing the dialog and toasting are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Parsed on the callback thread and handed to the main thread through MSG_SUCCESS,
                // with errcode checked only there; an empty or unreadable body counts as a failure.
                orderDetailsBean = HttpUtils.fromJson(result, OrderDetailsBean.class);
                if (orderDetailsBean == null) {
                    // Reuses the onFailure path, so a bad body gets the same dismissal and toast
                    // as a network error. The raw body rides in the exception but is never shown.
                    onFailure(call, new IOException(result));
                    return;
                }
                mHandler.sendEmptyMessage(MSG_SUCCESS);
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the activity, so view updates here run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    // A non-"0" errcode dismisses the dialog and toasts the server's msg instead
                    // of filling views.
                    if ("0".equals(orderDetailsBean.getErrcode())) {
                        String status = orderDetailsBean.getData().getStatus();
                        // "1000" checks only the first step, shows its date and says the request
                        // is waiting for the merchant.
                        if ("1000".equals(status)) {
                            iv_request.setImageResource(R.mipmap.ic_progress_check);
                            iv_dealing.setImageResource(R.mipmap.ic_progress_nomal);
                            iv_success.setImageResource(R.mipmap.ic_progress_nomal);
                            tv_requesting.setTextColor(getResources().getColor(R.color.main_color));
                            tv_date_request.setText(Utils.timeFormat(orderDetailsBean.getData().getCreateTime()));
                            tv_date_success.setVisibility(View.INVISIBLE);
                            tv_date_deal.setVisibility(View.INVISIBLE);
                            tv_desc.setText("您的申请已提交,请耐心等待商家处理");
                        } else if ("1020".equals(status)) {
                            iv_request.setImageResource(R.mipmap.ic_progress_nomal);
                            iv_dealing.setImageResource(R.mipmap.ic_progress_nomal);
                            iv_success.setImageResource(R.mipmap.ic_progress_check);
                            tv_success.setTextColor(getResources().getColor(R.color.main_color));
                            tv_date_success.setText(Utils.timeFormat(orderDetailsBean.getData().getCreateTime()));
                            tv_date_request.setVisibility(View.INVISIBLE);
                            tv_date_deal.setVisibility(View.INVISIBLE);
                            tv_desc.setText("您的申请通过, 退款成功");

                        } else {
                            iv_request.setImageResource(R.mipmap.ic_progress_nomal);
                            iv_dealing.setImageResource(R.mipmap.ic_progress_check);
                            iv_success.setImageResource(R.mipmap.ic_progress_nomal);
                            tv_dealing.setTextColor(getResources().getColor(R.color.main_color));
                            tv_date_deal.setText(Utils.timeFormat(orderDetailsBean.getData().getCreateTime()));
                            tv_date_request.setVisibility(View.INVISIBLE);
                            tv_date_success.setVisibility(View.INVISIBLE);
                            if ("1015".equals(status)) {
                                tv_desc.setText("抱歉,商户拒绝退款");
                            } else {
                                tv_desc.setText("商家处理中,请耐心等待");
                            }

                        }
                        String refundReason = orderDetailsBean.getData().getRefundReason();
                        // A null or empty reason shows "无" (none).
                        if (refundReason != null && !TextUtils.isEmpty(refundReason)) {
                            tv_reason.setText(refundReason);
                        } else {
                            tv_reason.setText("无");
                        }
                        // Dismissed only after the views are filled, so the dialog covers the
                        // whole load.
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        toastUtils(orderDetailsBean.getMsg());
                    }
                    break;
            }
        }
    };

}

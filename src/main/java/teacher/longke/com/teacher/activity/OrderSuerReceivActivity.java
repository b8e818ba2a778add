/*
 * Shows one order's details and lets the user confirm that the goods arrived. initDatas posts the
 * "orderId" intent extra to the order-detail endpoint, and parseJson stores the parsed bean on
 * OkHttp's thread. parseJson then signals mHandler, which fills the text views and item list on
 * the main thread. onSurePay opens a confirm dialog whose yes view posts the same orderId to the
 * receipt endpoint. A zero errcode there leads through MSG_SUCCESS to OrderCommentActivity.
 * orderId and orderDetailsBean are shared between the background callbacks and the handler.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.OrderDetailsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderDetailsBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 收货人
 */

public class OrderSuerReceivActivity extends BaseActivity {
    private TextView tv_shop_name,tv_order_date,tv_order_number,tv_order_state,tv_express,tv_express_num,tv_order_user;
    private TextView tv_user_phone,tv_introduce,tv_commit,tv_receive_location;
    private LinearLayout ll_receiver;
    private RecyclerView recyclerView;
    private List<OrderDetailsBean> iData;
    private ResponseMsgBean msgInfoBean;
    /**
     * Read from the intent in initDatas, then reused by the receipt request and passed on to the
     * comment screen.
     */
    private String orderId;
    /**
     * Written on the network callback thread in parseJson and read on the main thread by fillDatas
     * and the handler.
     */
    private OrderDetailsBean orderDetailsBean;
    @Override
    public void initView() {
        setContentView(R.layout.activity_order_details_receiver);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_express = (TextView) findViewById(R.id.tv_express);
        tv_express_num = (TextView) findViewById(R.id.tv_express_num);
        tv_order_user = (TextView) findViewById(R.id.tv_order_user);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        iData = new ArrayList<>();
        initRecycler(recyclerView, new LinearLayoutManager(this));

    }

    /**
     * 确认收货
     * @param view
     */
    public void onSurePay(View view) {
        // Nothing is sent yet; the receipt request only goes out when the dialog's yes view is
        // tapped.
        showConfirmReceiptDialog();
    }

    @Override
    public void initDatas() {
        orderId = getIntent().getStringExtra("orderId");
        FormBody formBody = new FormBody.Builder().add("orderId", orderId).build();
        asyncHttp4Post(HttpUrl.OrderDetail, formBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure off the main thread, so the toast is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the callback thread; parseJson decides which
                // message, if any, reaches the handler.
                String result = response.body().string();
                parseJson(result);
            }
        });
    }

    private void fillDatas() {
        // Only reached from MSG_FILL_DATAS, which parseJson sends just after a non-null bean with
        // errcode "0".
        OrderDetailsBean.DataBean data = orderDetailsBean.getData();
        tv_shop_name.setText(data.getStoreName());
        tv_order_date.setText(Utils.timeFormat(data.getCreateTime()));
        tv_order_number.setText(data.getId());
        // Status codes map to labels: "10" awaiting payment, "20" awaiting receipt, "30" awaiting
        // review, "40" awaiting return, "50" history. Any other code leaves the state view as the
        // layout set it.
        String status = data.getStatus();
        if ("10".equals(status)) {
            tv_order_state.setText("待付款");
        } else if ("20".equals(status)) {
            tv_order_state.setText("待收货");
        } else if ("30".equals(status)) {
            tv_order_state.setText("待评价");
        }  else if ("40".equals(status)) {
            tv_order_state.setText("待退货");
        } else if ("50".equals(status)) {
            tv_order_state.setText("历史订单");
        }
        tv_express.setText(data.getExpressCompany());
        tv_express_num.setText(data.getExpressNo());
        tv_order_user.setText(data.getReceiveName());
        tv_user_phone.setText(data.getReceivePhone());
        tv_introduce.setText(data.getUserComment());
    }

    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private final int MSG_FILL_DATAS = 2000;
    private final int MSG_SUCCESS = 2001;
    private final int MSG_FAILD = 4040;
    /**
     * Created during field initialisation with the no-argument constructor, so it binds to the
     * looper of the thread that builds the activity, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //填充数据
                case MSG_FILL_DATAS:
                    fillDatas();
                    // A new adapter over the detail's item list is set on each fill message.
                    OrderDetailsBean.DataBean data = orderDetailsBean.getData();
                    List<OrderDetailsBean.DataBean.ListBean> list = data.getList();
                    iData.add(orderDetailsBean);
                    OrderDetailsAdapter adapter = new OrderDetailsAdapter(OrderSuerReceivActivity.this, list);
                    recyclerView.setAdapter(adapter);
                    break;
                // Sent both when a detail or receipt body can't be parsed and when the receipt
                // request fails.
                case MSG_FAILD:
                    Toast.makeText(OrderSuerReceivActivity.this, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    break;
                // Only after the receipt endpoint answers errcode 0; opens the comment screen for
                // the same order.
                case MSG_SUCCESS:
                    Intent intent = new Intent(OrderSuerReceivActivity.this, OrderCommentActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Called on the OkHttp callback thread. orderDetailsBean is written here and read on the main
     * thread after the message is sent. An empty or unreadable body shows the connection error; a
     * non-zero errcode sends nothing, so the screen stays unfilled with no message to the user.
     */
    private void parseJson(String result) {
        orderDetailsBean = HttpUtils.fromJson(result, OrderDetailsBean.class);
        if (orderDetailsBean == null) {
            mHandler.sendEmptyMessage(MSG_FAILD);
        } else if ("0".equals(orderDetailsBean.getErrcode())) {
            mHandler.sendEmptyMessage(MSG_FILL_DATAS);
        }
    }

    private void showConfirmReceiptDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog,null);
        alertDialog.setView(view);
        TextView yes = (TextView) view.findViewById(R.id.tv_sure);
        TextView no = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText("我已收到货,同意付款!");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request, and the outcome comes back only through
                // mHandler messages.
                alertDialog.dismiss();
                FormBody formBody = new FormBody.Builder().add("orderId", orderId).build();
                HttpUtils.asyncPost(HttpUrl.ORDER_SURE_RECEIVE, formBody, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.sendEmptyMessage(MSG_FAILD);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // Here errcode is compared as an int, unlike the string errcode of the
                        // detail bean. A non-zero value sends no message, so the user sees no
                        // feedback.
                        msgInfoBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
                        if (msgInfoBean == null) {
                            mHandler.sendEmptyMessage(MSG_FAILD);
                        } else if (msgInfoBean.getErrcode() == 0) {
                            mHandler.sendEmptyMessage(MSG_SUCCESS);
                        }
                    }
                });
            }
        });

        // Cancel only closes the dialog; no request is made.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}

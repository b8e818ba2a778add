/*
 * Shows an order's store, date, number, status, delivery data and user comment, with its goods in
 * a RecyclerView and a bottom button whose action depends on the "flag" extra. initDatas sets up
 * the bottom bar from the flag, then posts orderId to the order detail endpoint. parseJson reads
 * the reply with Gson and, when errcode is "0", signals mHandler, which calls fillDatas and builds
 * the adapter from the goods list. onClick chooses the next screen by the button's current text.
 * initDatas uses views bound in initView, so initView must run first.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.OrderDetailsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.OrderDetailsBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.Utils;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<OrderDetailsBean> iData;
    private LinearLayout ll_bottom_pay;
    private LinearLayout ll_buy;
    private LinearLayout ll_receiver;
    private LinearLayout ll_bottom_comment;
    /**
     * Order-state code from the intent, compared as the text "1", "3", "4" or "5".
     */
    private String flag;
    private String orderId;
    /**
     * Written by parseJson in the request callback and read on the main thread by mHandler and
     * fillDatas.
     */
    private OrderDetailsBean orderDetailsBean;
    private final int MSG_FILL_DATAS = 2000;
    private TextView tv_shop_name;
    private TextView tv_order_date;
    private TextView tv_order_number;
    private TextView tv_order_state;
    private TextView tv_express;
    private TextView tv_express_num;
    private TextView tv_order_user;
    private TextView tv_user_phone;
    private TextView tv_receive_location;
    private TextView tv_introduce;
    private TextView tv_commit;
    /**
     * Amount passed in by the launching screen and forwarded as "sum" to payment; it is not taken
     * from the reply.
     */
    private String price;

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_details);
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
        ll_bottom_pay = (LinearLayout) findViewById(R.id.ll_bottom_pay);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_receive_location = (TextView) findViewById(R.id.tv_receive_location);

        iData = new ArrayList<>();
        initRecycler(recyclerView, new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached on every onStart, and each call replaces the previous one.
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        orderId = this.getIntent().getStringExtra("orderId");
        flag = this.getIntent().getStringExtra("flag");
        price = this.getIntent().getStringExtra("price");
        // flag "1" shows the bar labelled for payment, "3" shows it with its layout label, "4"
        // labels it for viewing a return, and "5" hides it. A null or any other value leaves it as
        // laid out.
        if(flag!=null){
            if ("1".equals(flag)) {
                ll_bottom_pay.setVisibility(View.VISIBLE);
                tv_commit.setText("支付");
            } else if ("3".equals(flag)) {
                ll_bottom_pay.setVisibility(View.VISIBLE);
            } else if ("4".equals(flag)) {
                ll_bottom_pay.setVisibility(View.VISIBLE);
                tv_commit.setText("查看退货");
            } else if ("5".equals(flag)) {
                ll_bottom_pay.setVisibility(View.GONE);
            }
        }


        RequestParams requestParams = new RequestParams(HttpUrl.OrderDetail);
        // The order id from the intent is the only body parameter of the detail request.
        requestParams.addBodyParameter("orderId", orderId);

        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                parseJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Keeps the bean in a field so that mHandler can read it, and sends MSG_FILL_DATAS only for
     * errcode "0"; any other reply leaves the screen unfilled.
     */
    private void parseJson(String result) {
        Gson gson = new Gson();
        orderDetailsBean = gson.fromJson(result, OrderDetailsBean.class);
        String errcode = orderDetailsBean.getErrcode();
        if ("0".equals(errcode)) {
            mHandler.sendEmptyMessage(MSG_FILL_DATAS);
        }
    }

    /**
     * Created on the main thread with the Activity, so the views are filled on that thread after
     * the callback signals.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATAS:
                    fillDatas();
                    OrderDetailsBean.DataBean data = orderDetailsBean.getData();
                    List<OrderDetailsBean.DataBean.ListBean> list = data.getList();
                    iData.add(orderDetailsBean);
                    // The adapter gets the reply's goods list, and a new adapter replaces any
                    // earlier one.
                    OrderDetailsAdapter adapter = new OrderDetailsAdapter(OrderDetailsActivity.this, list);
                    recyclerView.setAdapter(adapter);
                    break;
            }
        }
    };

    private void fillDatas() {
        OrderDetailsBean.DataBean data = orderDetailsBean.getData();
        tv_shop_name.setText(data.getStoreName());
        tv_order_date.setText(Utils.timeFormat(data.getCreateTime()));
        // The order's id is shown as its order number.
        tv_order_number.setText(data.getId());
        // Status codes map to labels: "10" awaiting payment, "20" awaiting receipt, "30" awaiting
        // review, "40" awaiting return, "50" history. Any other value leaves the label unchanged.
        String status = data.getStatus();
        if ("10".equals(status)) {
            tv_order_state.setText("待付款");
        } else if ("20".equals(status)) {
            tv_order_state.setText("待收货");
        } else if ("30".equals(status)) {
            tv_order_state.setText("待评价");
        } else if ("40".equals(status)) {
            tv_order_state.setText("待退货");
        } else if ("50".equals(status)) {
            tv_order_state.setText("历史订单");
        }

        tv_express.setText(data.getExpressCompany());
        tv_express_num.setText(data.getExpressNo());
        tv_receive_location.setText(data.getReceiveAddress());
        tv_order_user.setText(data.getReceiveName());
        tv_user_phone.setText(data.getReceivePhone());
        // The user's own comment on the order fills the introduction text.
        tv_introduce.setText(data.getUserComment());
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by the label text that initDatas set, so the strings here must
        // match those labels exactly. A label matching neither branch makes the click do nothing.
        String commitContent = tv_commit.getText().toString();
        if("支付".equals(commitContent)){
            Intent intent = new Intent(this, VideoPayActivity.class);
            intent.putExtra("sum",price);
            intent.putExtra("orderId",orderId);
            System.out.println(orderId);
            startActivity(intent);
        }else if("查看退货".equals(commitContent)){

            Intent intent = new Intent(this, RequestReturnGoodsActivity.class);
            intent.putExtra("orderId",orderId);
            startActivity(intent);
        }

    }
}

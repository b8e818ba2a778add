/*
 * Displays one order's store, total, creation time, delivery contact and goods list, and for
 * unpaid orders offers a pay button that leads to VideoPayActivity. initView picks the bottom
 * action from the "index" extra. initDatas posts the "orderId" extra to the order detail endpoint
 * through xUtils; on success it parses the JSON with Gson into detail and fills the views and the
 * RecyclerView adapter. onClick reads the amount from detail, so paying works only once that reply
 * has arrived.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.DetailShoppingAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.OrderDetail;
import teacher.longke.com.teacher.utils.Utils;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed reply, null until onSuccess runs; onClick reads it.
     */
    OrderDetail detail;
    RecyclerView recyclerview;
    TextView storename, sum, ordertime, ordercode, pay;
    TextView company, kuaiCode, name, tel, address, message;
    /**
     * Bottom bar holding the action button, shown or hidden according to the index extra.
     */
    LinearLayout ll_pay;


    @Override
    public void initView() {
        setContentView(R.layout.activity_orderdetail);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(recyclerview, new LinearLayoutManager(context));
        storename = (TextView) findViewById(R.id.tv_store_name);
        sum = (TextView) findViewById(R.id.tv_sum);
        ordertime = (TextView) findViewById(R.id.tv_order_time);
        ordercode = (TextView) findViewById(R.id.tv_order_code);
        company = (TextView) findViewById(R.id.tv_company);
        kuaiCode = (TextView) findViewById(R.id.tv_danhao);
        name = (TextView) findViewById(R.id.tv_name);
        tel = (TextView) findViewById(R.id.tv_tel);
        address = (TextView) findViewById(R.id.tv_address);
        message = (TextView) findViewById(R.id.tv_message);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);

        // The index extra selects the bottom action. "1" shows a clickable pay button, "3" and "4"
        // show the bar with the button relabelled, and "5" hides it. Other values leave the
        // layout's default visibility. Only "1" registers this activity as the click listener.
        if (getIntent().getStringExtra("index").equals("1")) {
            ll_pay.setVisibility(View.VISIBLE);
            pay = (TextView) findViewById(R.id.tv_pay);

            pay.setOnClickListener(this);
        } else if(getIntent().getStringExtra("index").equals("3")) {
            ll_pay.setVisibility(View.VISIBLE);
            pay = (TextView) findViewById(R.id.tv_pay);
            pay.setText("评价");
        } else if (getIntent().getStringExtra("index").equals("4")){
            ll_pay.setVisibility(View.VISIBLE);
            pay = (TextView) findViewById(R.id.tv_pay);
            pay.setText("查看退货");
        } else if (getIntent().getStringExtra("index").equals("5")){
            ll_pay.setVisibility(View.GONE);
        }
    }


    @Override
    public void initDatas() {
        RequestParams requestParams = new RequestParams(HttpUrl.OrderDetail);
        // orderId is added only when the extra is non-empty; otherwise the request is posted with
        // no body parameters.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            Log.e("a", getIntent().getStringExtra("orderId"));
            requestParams.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("q", result);
                Gson gson = new Gson();
                // Gson maps the JSON fields onto OrderDetail by name.
                detail = gson.fromJson(result, OrderDetail.class);
                storename.setText(detail.getData().getStoreName());
                sum.setText("合计:" + detail.getData().getSumPrice());
                // createTime is formatted for display by Utils.timeFormat.
                ordertime.setText(Utils.timeFormat(detail.getData().getCreateTime()));
                // The address block is optional in the reply; without it the contact views keep
                // their layout text.
                if (detail.getData().getUserAddress() != null) {
                    name.setText(detail.getData().getUserAddress().getName());
                    tel.setText(detail.getData().getUserAddress().getPhone());
                    address.setText(detail.getData().getUserAddress().getAddress());
                }
                // The adapter takes the reply's goods list and replaces any adapter set on an
                // earlier load.
                DetailShoppingAdapter adapter = new DetailShoppingAdapter(context, detail.getData().getList());
                recyclerview.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent(context, VideoPayActivity.class);
                // Nothing to pay until the detail has loaded: detail is null until onSuccess runs,
                // and has no data after an error reply.
                if (detail == null || detail.getData() == null) {
                    break;
                }
                Log.e("sum", detail.getData().getSumPrice());
                // The total and the order id are passed to the payment screen as the "sum" and
                // "orderId" extras.
                intent.putExtra("sum",detail.getData().getSumPrice());
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                this.startActivity(intent);
                break;
        }
    }

}

/*
 * Shows the current user's orders of one fixed status in a list. Once the view is found, it posts
 * the user id, status and a maximal limit to the order-list endpoint. The reply is parsed on the
 * OkHttp callback thread into a field, and a message is then sent to a main-thread Handler that
 * reads that field and builds the adapter. getInstance hands out one shared instance, kept in a
 * static field.
 */
package teacher.longke.com.teacher.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.IndicatorSendingAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class SendingFragment extends BaseFragment {
    /**
     * Message code the Handler switches on; it is the only code handled.
     */
    private final int MSG_FILL_DATAS = 2000;
    private String userId;
    /**
     * Status filter sent with every request, so the list only ever holds orders of this one
     * status.
     */
    private String status = "20";
    private RecyclerView recyclerView;
    private OrderShopBean orderShopBean;
    /**
     * Filled on the first getInstance call and never cleared in this class.
     */
    public static SendingFragment sendingFragment;
    @Override
    public void findView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);
        //设置RecyclerView样式
        initRecycler(recyclerView,new LinearLayoutManager(getContext()));
        // The user id comes from shared preferences under "USERID" and goes out as a form field.
        userId = SharedUtil.getString(getContext(),"USERID");
        // Integer.MAX_VALUE is sent as the text "2147483647", so one request asks for every
        // matching order with no paging.
        FormBody formBody = new FormBody.Builder().add("userId",userId)
                .add("status",status).add("limit",Integer.MAX_VALUE+"").build();
        HttpUtils.asyncPost(HttpUrl.OrderList, formBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs off the main thread, so the toast is posted through mHandler to
                // show on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body at once and may only be called once per
                // response.
                String result = response.body().string();
                System.out.println(result);

                // This runs on the network thread; only the message that parseJson sends leads to
                // view changes.
                parseJson(result);
            }
        });
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order,null);
    }
    /**
     * Stores the parsed bean before sending the message, so the Handler reads the new value rather
     * than an older one.
     */
    private void parseJson(String result) {

        orderShopBean = HttpUtils.fromJson(result, OrderShopBean.class);
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);

    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //填充数据
                case MSG_FILL_DATAS:
                    // A null bean means parsing gave nothing and shows the connection error; a
                    // bean with no data shows the server's own msg instead.
                    if (orderShopBean == null || orderShopBean.getData() == null) {
                        Toast.makeText(context, orderShopBean == null ? context.getString(R.string.conn_error) : orderShopBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    OrderShopBean.DataBean data = orderShopBean.getData();
                    List<OrderShopBean.DataBean.IDataBean>  iData = data.getIData();
                    // Each successful reply builds a new adapter that replaces the previous one.
                    IndicatorSendingAdapter adapter = new IndicatorSendingAdapter(getContext(),iData);
                    recyclerView.setAdapter(adapter);
                break;
            }
        }
    };
    /**
     * synchronized keeps two first calls from each creating an instance; later calls return the
     * stored one.
     */
    public synchronized static SendingFragment getInstance(){
        if (sendingFragment == null){
            sendingFragment = new SendingFragment();
        }
        return sendingFragment;
    }



}

/*
 * Shows the user's orders with status "40" in a RecyclerView. findView sets up the list and calls
 * getData, which posts userId, status and a limit to the order list URL with OkHttp. The reply is
 * parsed on the worker thread in parseJson, and mHandler then builds an IndicatorCommentAdapter on
 * the main thread. getInstance hands out one shared instance.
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.IndicatorCommentAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class OrderCommentFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private String userId;
    /**
     * Only this message code is handled; any other what value reaches the switch and is ignored.
     */
    private final int MSG_FILL_DATAS=2000;
    /**
     * "40" is the same status that My counts as comment.
     */
    private String status="40";

    private OrderShopBean orderShopBean;

    @Override
    public void findView(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler);
        initRecycler(recyclerView,new LinearLayoutManager(getContext()));
        // Loading starts from findView, so the list is fetched when the view is set up, not on
        // each resume.
        getData();

    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order,null);
    }
    private void getData() {
        userId= SharedUtil.getString(getContext(),"USERID");
        // Besides the status filter, limit is sent as "2147483647", Integer.MAX_VALUE as text.
        FormBody body=new FormBody.Builder()
                .add("userId",userId)
                .add("status",status)
                .add("limit",Integer.MAX_VALUE+"")
                .build();
        HttpUtils.asyncPost(HttpUrl.OrderList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread, so the toast is posted to the UI thread,
                // with the context kept from onCreateView, as the fragment may be detached.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed whatever the HTTP status code, so an error reply
                // still reaches the handler.
                String result=response.body().string();
                parseJson(result);
            }
        });
    }
    private void parseJson(String result) {
        orderShopBean=HttpUtils.fromJson(result,OrderShopBean.class);
        // Sending only after the assignment lets the handler read this reply's bean.
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);

    }
    /**
     * Runs on the main thread. A null bean (empty or unreadable body) or missing data shows a
     * message; there is no errcode check, unlike in My.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_FILL_DATAS:
                    if (orderShopBean == null || orderShopBean.getData() == null) {
                        Toast.makeText(context, orderShopBean == null ? context.getString(R.string.conn_error) : orderShopBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    OrderShopBean.DataBean dataBeen=orderShopBean.getData();
                    List<OrderShopBean.DataBean.IDataBean> iDatas=dataBeen.getIData();
                    // A new adapter replaces the previous one on each reply, and iDatas is passed
                    // exactly as received, even when null.
                    IndicatorCommentAdapter adapter=new IndicatorCommentAdapter(getContext(),iDatas);
                    recyclerView.setAdapter(adapter);

                    break;
            }
        }
    };
    public static OrderCommentFragment orderCommentFragment;
    /**
     * Creates the instance on the first call and returns that same object afterwards; synchronized
     * keeps two threads from each creating one. The public static field can still be set directly
     * from outside.
     */
    public static synchronized OrderCommentFragment getInstance(){
        if (orderCommentFragment==null){
            orderCommentFragment=new OrderCommentFragment();
        }
        return orderCommentFragment;
    }
}

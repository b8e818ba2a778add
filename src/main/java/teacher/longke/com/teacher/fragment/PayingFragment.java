/*
 * Lists the user's orders with status "10" in a RecyclerView. findView prepares the list and calls
 * getData, which posts userId, status and a limit to the order list URL through OkHttp. parseJson
 * turns the reply into orderShopBean on the worker thread and signals mHandler, which fills an
 * IndicatorPayingAdapter on the main thread. getInstance returns one shared instance.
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
import teacher.longke.com.teacher.adapter.IndicatorPayingAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class PayingFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private String userId;
    /**
     * The switch in mHandler reacts only to this code and ignores any other message.
     */
    private final int MSG_FILL_DATAS=2000;
    /**
     * "10" is the status My counts as paying.
     */
    private String status="10";

    private OrderShopBean orderShopBean;

    @Override
    public void findView(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler);
        initRecycler(recyclerView,new LinearLayoutManager(getContext()));
        // The request is made from findView, so the list loads when the view is built rather than
        // on resume.
        getData();

    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order,null);
    }
    private void getData() {
        userId= SharedUtil.getString(getContext(),"USERID");
       // limit is the text "2147483647", the largest int, sent along with the status.
       FormBody body=new FormBody.Builder()
                .add("userId",userId)
                .add("status",status)
                .add("limit",Integer.MAX_VALUE+"")
                .build();
        HttpUtils.asyncPost(HttpUrl.OrderList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures come back on an OkHttp worker thread, so the toast is posted to the UI
                // thread; it shows even when the tab has been left by then.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not checked here, so whatever body arrives goes to
                // parseJson.
                String result=response.body().string();
                parseJson(result);
            }
        });
    }
    private void parseJson(String result) {
        orderShopBean=HttpUtils.fromJson(result,OrderShopBean.class);
        // orderShopBean is set first, so the handler reads the bean from this reply.
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);

    }
    /**
     * Parsing happens off the main thread, and this handler rebuilds the adapter on the main
     * thread. An empty or unreadable body, or a reply without data, shows a message instead.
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
                    // Each reply builds a fresh adapter that replaces the old one; a null iDatas
                    // is handed over unchanged.
                    IndicatorPayingAdapter adapter=new IndicatorPayingAdapter(getContext(),iDatas);
                    recyclerView.setAdapter(adapter);

                    break;
            }
        }
    };
    public static PayingFragment payingFragment;
    public static synchronized PayingFragment getInstance(){
        // The first call creates the instance and later calls return the same one; synchronized
        // stops two threads from both creating it. The field is public, so code elsewhere can also
        // replace it.
        if (payingFragment==null){
            payingFragment=new PayingFragment();
        }
        return payingFragment;
    }

}

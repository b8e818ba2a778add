/*
 * Lists the user's orders with status "1000" in a RecyclerView. findView sets up the list and
 * starts getData, which posts userId, status and a limit to the order list URL via OkHttp.
 * parseJson parses the reply on the worker thread and signals mHandler, which sets an
 * IndicatorReturnAdapter on the main thread. getInstance keeps one shared instance.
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
import teacher.longke.com.teacher.adapter.IndicatorReturnAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class ReturnFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private String userId;
    /**
     * Only this what value is handled in mHandler; other messages are ignored.
     */
    private final int MSG_FILL_DATAS=2000;
    /**
     * "1000" is the status My counts as backing.
     */
    private String status="1000";

    private OrderShopBean orderShopBean;

    @Override
    public void findView(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler);
        initRecycler(recyclerView,new LinearLayoutManager(getContext()));
        // Fetching starts when findView runs, not on each resume.
        getData();

    }

    @Override
    public View initView() {
        // Prints the fully qualified class name to standard output each time the view is inflated.
        System.out.println(getClass().getName());
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order,null);
    }
    private void getData() {
        userId= SharedUtil.getString(getContext(),"USERID");
        // Along with the status, limit is sent as "2147483647", Integer.MAX_VALUE as a string.
        FormBody body=new FormBody.Builder()
                .add("userId",userId)
                .add("status",status)
                .add("limit",Integer.MAX_VALUE+"")
                .build();
        HttpUtils.asyncPost(HttpUrl.OrderList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback thread is not the UI thread, so the toast is posted back, with the
                // context kept from onCreateView, as the fragment may be gone by then.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status code is read and parsed the same way, so an error body also
                // reaches parseJson.
                String result=response.body().string();
                parseJson(result);
            }
        });
    }
    private void parseJson(String result) {
        orderShopBean=HttpUtils.fromJson(result,OrderShopBean.class);
        // The message goes out only after orderShopBean is set, so the handler sees this reply.
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);

    }
    /**
     * Creates a new adapter on each message; a null response body or data field shows a message.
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
                    // A new adapter replaces the previous one for every reply; iDatas is passed on
                    // as is, even if null.
                    IndicatorReturnAdapter adapter=new IndicatorReturnAdapter(getContext(),iDatas);
                    recyclerView.setAdapter(adapter);
                     break;
            }
        }
    };

    public static ReturnFragment returnFragment;
    public static synchronized ReturnFragment getInstance(){
        // The instance is created on the first call and reused afterwards; synchronized prevents
        // two threads from each making one. The public field can still be overwritten elsewhere.
        if (returnFragment==null){
            returnFragment=new ReturnFragment();
        }
        return returnFragment;
    }
}

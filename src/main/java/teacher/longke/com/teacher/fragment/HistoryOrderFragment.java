/*
 * Fetches the signed-in user's order history and shows it in a list. findView binds the
 * RecyclerView, reads the stored user id and posts it, with a limit of Integer.MAX_VALUE, to the
 * order-list endpoint. OkHttp runs Callback methods off the main thread, so parseJson only stores
 * the parsed bean in a field and sends MSG_FILL_DATAS. The handler then builds the adapter on its
 * own thread. Network failures are shown as a toast through the same handler. getInstance hands
 * out one shared instance held in a static field.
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
import teacher.longke.com.teacher.adapter.IndicatorHistoryAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HistoryOrderFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Set by getInstance on first use; nothing shown clears it, so later calls keep returning the
     * same fragment.
     */
    public static HistoryOrderFragment historyOrderFragment;
    /**
     * Message code that parseJson sends and handleMessage switches on to mean "orderShopBean is
     * ready".
     */
    private final int MSG_FILL_DATAS = 2000;
    private String userId;
    private OrderShopBean orderShopBean;
    /**
     * Built when the fragment is constructed, so it uses that thread's looper. Messages and posted
     * runnables therefore run there, not on the network thread, and may touch views and show
     * toasts.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_FILL_DATAS:

                    // Reads the bean written by parseJson; the message is sent only after that
                    // assignment. An empty or unreadable body leaves it null, an error reply
                    // without data; either is shown as a message.
                    if (orderShopBean == null || orderShopBean.getData() == null) {
                        Toast.makeText(context, orderShopBean == null ? context.getString(R.string.conn_error) : orderShopBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    OrderShopBean.DataBean data = orderShopBean.getData();

                    List<OrderShopBean.DataBean.IDataBean> iData = data.getIData();
                    // A new adapter is created for each result instead of updating an existing
                    // one.
                    IndicatorHistoryAdapter adapter = new IndicatorHistoryAdapter(getContext(),iData);
                    recyclerView.setAdapter(adapter);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * synchronized so two threads calling at once cannot both see null and create two instances.
     */
    public static synchronized HistoryOrderFragment getInstance() {
        if (historyOrderFragment == null) {
            historyOrderFragment = new HistoryOrderFragment();
        }
        return historyOrderFragment;
    }

    @Override
    public void findView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        initRecycler(recyclerView, new LinearLayoutManager(getContext()));

        // The id saved under the "USERID" key; it is sent as-is in the form body.
        userId = SharedUtil.getString(getContext(), "USERID");
        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("limit", Integer.MAX_VALUE+"")
                .build();
        HttpUtils.asyncPost(HttpUrl.OrderList, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure is not on the main thread, so the toast is handed to mHandler rather
                // than shown here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs for any HTTP status, so an error page body also reaches
                // parseJson and is judged there by whether it parses.
                String result = response.body().string();
                parseJson(result);
            }
        });


    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order,null);
    }

    /**
     * Runs on the network thread and keeps work there to a field write and a message send.
     */
    private void parseJson(String result) {
        orderShopBean = HttpUtils.fromJson(result, OrderShopBean.class);
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);
    }
}

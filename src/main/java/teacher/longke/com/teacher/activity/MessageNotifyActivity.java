/*
 * Lists the teacher's system notifications. initView sets up the RecyclerView through initRecycler
 * and wires the back button. initDatas posts the stored USERID, type messageTypeTeacher and a
 * limit of Integer.MAX_VALUE to HOME_SYSTEM_NOTIFY through asyncHttp4Post. The OkHttp callback
 * parses the reply into the systemMessageBean field off the main thread and then signals mHandler.
 * mHandler reads that field on the main thread and sets a new MessageNotifyAdapter over its IData
 * list.
 */
package teacher.longke.com.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.MessageNotifyAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.SystemMessageBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class MessageNotifyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView  back;
    /**
     * The only message code mHandler acts on; any other what value is ignored.
     */
    private final int MSG_SUCCESS = 2000;
    private SystemMessageBean systemMessageBean;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs there and may touch the RecyclerView.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    SystemMessageBean.DataBean data = systemMessageBean.getData();
                    List<SystemMessageBean.DataBean.IDataBean> iData = data.getIData();
                    MessageNotifyAdapter adapter = new MessageNotifyAdapter(iData);
                    recyclerView.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_message_notify);

        String  content = getIntent().getStringExtra("content");
        System.out.println(content+"******");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        back = (ImageView) findViewById(R.id.back);
        initRecycler(recyclerView,new LinearLayoutManager(MessageNotifyActivity.this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initDatas() {
        FormBody body = new FormBody.Builder()
                .add("userId", SharedUtil.getString(getApplicationContext(), "USERID"))
                .add("limit", Integer.MAX_VALUE+"")
                .add("type", "messageTypeTeacher")
                .build();
        asyncHttp4Post(HttpUrl.BASE_URL + HttpUrl.HOME_SYSTEM_NOTIFY, body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MessageNotifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the UI thread because OkHttp calls onFailure on a
                        // background thread.
                        toastUtils(getString(R.string.conn_error));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is dropped with no message, and the list stays empty.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Gson gson = new Gson();
                    // The field is written before sendEmptyMessage, so the handler reads the
                    // freshly parsed bean.
                    systemMessageBean = gson.fromJson(result, SystemMessageBean.class);
                    mHandler.sendEmptyMessage(MSG_SUCCESS);

                }
            }
        });
    }
}

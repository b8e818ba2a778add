/*
 * Shows the current user's friends (fetched with type 1) in a list and, on a tap, adds that person
 * to the group whose id came in the launching intent. initDatas posts the list request. parseJson
 * turns the reply into unjoinStudentBean and, only when errcode is "0", sends a message to
 * mHandler, which builds the adapter on the handler's thread. The tap listener reads the same
 * unjoinStudentBean by position and posts an add request, whose success is reported through
 * mHandler again. groupId is read in initDatas and sent as is by every add request.
 */
package teacher.longke.com.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.UnJoinStudentAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.model.UnjoinStudentBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class UnJoinFriendActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Message codes for mHandler: MSG_FILL_DATAS draws the list, MSG_ADD_SUCCESS shows the success
     * toast and MSG_ADD_FAILED shows the connection error string.
     */
    private final int MSG_FILL_DATAS = 2000;
    private final int MSG_ADD_SUCCESS = 2001;
    private final int MSG_ADD_FAILED = 4040;

    /**
     * The parsed reply is written by parseJson and read later by the handler and by every tap, so
     * a tapped position indexes the same list the adapter shows.
     */
    private UnjoinStudentBean unjoinStudentBean;
    /**
     * Rebuilt on each tap to hold only the tapped person, so earlier taps are not sent again.
     */
    private String userIdListStr;
    private String groupId; // 群组ID


    @Override
    public void initView() {
        setContentView(R.layout.activity_unfriend);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        initRecycler(recyclerView, new LinearLayoutManager(this));
    }

    @Override
    public void initDatas() {
        groupId = getIntent().getStringExtra("groupId");
        RequestParams requestParams = new RequestParams(HttpUrl.FriendsList);
        // The friend list belongs to the user id saved under "USERID" in shared preferences.
        requestParams.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
        requestParams.addBodyParameter("type", "1");
        // Integer.MAX_VALUE as text is "2147483647", so the server is asked for every friend in
        // one page.
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE + "");  // 显示多少条数据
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

    private void parseJson(String result) {
        Gson gson = new Gson();
        unjoinStudentBean = gson.fromJson(result, UnjoinStudentBean.class);
        // Putting the constant first makes a reply without errcode give false instead of a
        // NullPointerException; any other code leaves the list empty and shows nothing.
        if ("0".equals(unjoinStudentBean.getErrcode())) {  // errorCode为0证明请求成功
            mHandler.sendEmptyMessage(MSG_FILL_DATAS);
        }

    }
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper,
     * where it can touch recyclerView and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATAS: // 填充数据到RecyclerView适配器上
                    List<UnjoinStudentBean.DataBean.IDataBean> iData = unjoinStudentBean.getData().getIData();
                    // Each data message sets a new adapter, replacing any earlier one together
                    // with its listener.
                    UnJoinStudentAdapter adapter = new UnJoinStudentAdapter(iData);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            UnjoinStudentBean.DataBean data = unjoinStudentBean.getData();
                            List<UnjoinStudentBean.DataBean.IDataBean> iDatas =  data.getIData();
                            UnjoinStudentBean.DataBean.IDataBean iDataBean = iDatas.get(position);
                            // For example, an id of 42 gives [{"id":"42"}], a one-element JSON
                            // array, so each tap adds a single person.
                            userIdListStr = "[{\"id\":\"" + iDataBean.getId() + "\"}]";
                            RequestParams requestParams = new RequestParams(HttpUrl.Add);
                            requestParams.addBodyParameter("groupId", groupId);
                            requestParams.addBodyParameter("userIdListStr", userIdListStr);
                            x.http().post(requestParams, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    Gson gson = new Gson();
                                    ResponseMsgBean msgInfoBean = gson.fromJson(result, ResponseMsgBean.class);
                                    // Unlike the list reply, this reply's errcode is compared as a
                                    // number; a nonzero code shows nothing.
                                    if (msgInfoBean.getErrcode() == 0) { // 请求成功忽略errmsg
                                        mHandler.sendEmptyMessage(MSG_ADD_SUCCESS);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    super.onError(ex, isOnCallback);
                                    // Request failures show this toast straight from the callback
                                    // rather than through mHandler.
                                    Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                    break;
                case MSG_ADD_SUCCESS:
                    Toast.makeText(UnJoinFriendActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ADD_FAILED:
                    Toast.makeText(UnJoinFriendActivity.this, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

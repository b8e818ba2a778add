/*
 * Lists the students who are not yet in a group, adds a tapped one to it, and then reopens the
 * group management screen. initDatas reads groupId from the intent and asks the UnAdd endpoint for
 * that group's outsiders. parseJson stores the reply and, only when errcode is "0", asks mHandler
 * to fill the list. A tap posts an add request carrying groupId and the tapped id. A zero errcode
 * in that reply makes mHandler open a fresh group screen and close both the old one and this one.
 * The handler, the tap listener and the reply share the fields unjoinStudentBean and groupId.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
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

// 未加群的学生列表
public class UnJoinStudentActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Message codes understood by mHandler; each case of its switch handles one of them.
     */
    private final int MSG_FILL_DATAS = 2000;
    private final int MSG_ADD_SUCCESS = 2001;
    private final int MSG_ADD_FAILED = 4040;

    /**
     * Written by parseJson and read by the handler and by every tap, so tap positions index the
     * list the adapter was built from.
     */
    private UnjoinStudentBean unjoinStudentBean;
    private String userIdListStr;
    /**
     * Read in initDatas and reused by every add request and by the intent that reopens the group
     * screen.
     */
    private String groupId; // 群组ID


    @Override
    public void initView() {
        setContentView(R.layout.activity_unjoin_student);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        initRecycler(recyclerView, new LinearLayoutManager(this));
    }

    @Override
    public void initDatas() {
        groupId = getIntent().getStringExtra("groupId");
        RequestParams requestParams = new RequestParams(HttpUrl.UnAdd);
        // Unlike the friend list, this query is keyed on the group alone and sends no user id.
        requestParams.addBodyParameter("groupId", groupId);
        // "2147483647" asks for every matching student in one page.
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
        // Comparing against the constant avoids a NullPointerException when errcode is missing;
        // any other code leaves the list empty.
        if ("0".equals(unjoinStudentBean.getErrcode())) {  // errorCode为0证明请求成功
                mHandler.sendEmptyMessage(MSG_FILL_DATAS);
        }

    }
    /**
     * Bound to the thread that builds the activity, so the list, toasts and new activity are all
     * handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATAS: // 填充数据到RecyclerView适配器上
                    List<UnjoinStudentBean.DataBean.IDataBean> iData = unjoinStudentBean.getData().getIData();
                    UnJoinStudentAdapter adapter = new UnJoinStudentAdapter(iData);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            UnjoinStudentBean.DataBean data = unjoinStudentBean.getData();
                            List<UnjoinStudentBean.DataBean.IDataBean> iDatas =  data.getIData();
                            // The position comes from the adapter built on this same list, so it
                            // picks the tapped student.
                            UnjoinStudentBean.DataBean.IDataBean iDataBean = iDatas.get(position);
                            // For example, an id of 7 becomes [{"id":"7"}], so one student is
                            // added per tap.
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
                                    // Compared as a number here; a nonzero code shows nothing and
                                    // leaves this screen open.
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
                    Toast.makeText(UnJoinStudentActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // The new group screen gets the same groupId, so it opens on the group that
                    // just gained the student.
                    Intent intent = new Intent(UnJoinStudentActivity.this, ChatGroupManageActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                    // Closes the old group management instance through its static openedInstance field; openedInstance
                    // must point to a live instance or this call throws.
                    ChatGroupManageActivity.openedInstance.finish();
                    // Closing this list as well leaves the new group screen in front; without it,
                    // going back would return to a list that still shows the added student.
                    UnJoinStudentActivity.this.finish();
                    break;
                case MSG_ADD_FAILED:
                    Toast.makeText(UnJoinStudentActivity.this, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

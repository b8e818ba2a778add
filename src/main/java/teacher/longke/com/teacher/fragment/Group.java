/*
 * Lists the chat groups returned for the user and opens a group chat through RongIM on tap.
 * findView sets up the list and calls initData. initData posts to HttpUrl.MyGroupCommucation with
 * the user id from shared preferences and an unbounded limit. The response is parsed into
 * GroupModel and shown through a new GroupAdapter. The click handler looks up the tapped entry's
 * chat group in the list field.
 */
package teacher.longke.com.teacher.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.GroupAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.GroupModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

//群组Fragment界面
public class Group extends BaseFragment {
    RecyclerView recyclerView;
    /**
     * Replaced on each successful response; the click handler indexes into it with the adapter's
     * position.
     */
    List<GroupModel.DataBean.IDataBean> list;
    GroupModel model;
    GroupAdapter adapter;

    @Override
    public void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        initRecycler(recyclerView, new LinearLayoutManager(getContext()));
        initData();
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.group_fragment, null, false);
    }

    //初始化数据
    private void initData() {
        RequestParams params = new RequestParams(HttpUrl.MyGroupCommucation);
        params.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("group", result);
                Gson gson = new Gson();
                model = gson.fromJson(result, GroupModel.class);
                list = model.getData().getIData();
                GroupAdapter adapter = new GroupAdapter(context, list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        // An entry without a chat group is ignored, and a group with no name falls
                        // back to "群组聊天" as the title.
                        GroupModel.DataBean.IDataBean.ChatGroupBean chatGroupBean = list.get(postion).getChatGroup();
                        if (chatGroupBean != null) {
                            String groupId = chatGroupBean.getId();
                            String name = chatGroupBean.getName();
                            if (name == null) {
                                name = "群组聊天";
                            }
                            // No chat starts without a group id or when RongIM.getInstance()
                            // returns null; the group id is the chat target.
                            if (groupId != null && RongIM.getInstance() != null) {
                                RongIM.getInstance().startGroupChat(getContext(), groupId, name);
                            }
                        }
                    }
                });
            }

            // Nothing is shown to the user on failure, and the list keeps whatever it showed
            // before. String.valueOf turns a null message into the text "null" before logging
            // under tag "11".
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs the error.
                Log.e("11",String.valueOf(ex.getMessage()));
            }
        });
    }

}

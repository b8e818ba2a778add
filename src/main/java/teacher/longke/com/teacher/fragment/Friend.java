/*
 * Lists the user's friends and opens a private chat with the tapped friend through RongIM.
 * findView sets up the list and calls initData. initData posts to HttpUrl.FriendsList with the
 * user id from shared preferences, type "1" and an unbounded limit. The response is parsed into
 * FriendModel and shown through FriendAdapter, and the click handler reads the list field by
 * position.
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
import teacher.longke.com.teacher.adapter.FriendAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.FriendModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

//好友界面的Fragment
public class Friend extends BaseFragment {
    RecyclerView recyclerView;
    FriendModel friendModel;
    /**
     * Replaced on each response; positions reported by FriendAdapter index into it.
     */
    List<FriendModel.DataBean.IDataBean> list;
    @Override
    public void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        initRecycler(recyclerView, new LinearLayoutManager(getContext()));
        initData();
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.friend_fragment, null, false);
    }

    //初始化数据
    private void initData() {
        RequestParams params = new RequestParams(HttpUrl.FriendsList);
        params.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("type", "1");
        params.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("friend", result);
                Gson gson = new Gson();
                friendModel = gson.fromJson(result, FriendModel.class);
                list = friendModel.getData().getIData();
                FriendAdapter adapter = new FriendAdapter(context, list);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        // Each step guards against missing data. No chat starts when the user info
                        // or its id is absent, or when RongIM has no instance. A missing nickname
                        // gives the generic title "聊天".
                        FriendModel.DataBean.IDataBean.UserInfoBaseBean userInfoBase = list.get(postion).getUserInfoBase();
                        if (userInfoBase != null) {
                            String id = userInfoBase.getId();
                            String nickName = userInfoBase.getNickName();
                            if (nickName != null) {
                                // Builds the chat title from the nickname; for example, nickname
                                // "abc" gives "正在与abc聊天".
                                nickName = "正在与" + nickName + "聊天";
                            } else {
                                nickName = "聊天";
                            }
                            if (id != null && RongIM.getInstance() != null) {
                                // The friend's user id is the private-chat target, and the string
                                // built above is the conversation title.
                                RongIM.getInstance().startPrivateChat(getContext(), id, nickName);
                            }
                        }

                    }
                });
            }

            // Failures are ignored silently; the list keeps its previous adapter, or has none on
            // the first load.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

}

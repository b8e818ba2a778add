/*
 * Loads the current user's friend notices in one request, sending the stored user id as
 * "myUserBaseId". The list is handed to FriendNoticeAdapter in a vertical RecyclerView. The layout
 * manager is set in initView, before the adapter arrives in the callback.
 */
package teacher.longke.com.teacher.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.FriendNoticeAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Notice;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class FriendNoticeActivity extends BaseActivity {


    RecyclerView recyclerView;
    List<Notice.DataBean.IDataBean> list;
    Notice notice;

    @Override
    public void initView() {
        setContentView(R.layout.activity_friend_notice);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(recyclerView, new LinearLayoutManager(getApplicationContext()));

    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams(HttpUrl.MessageNoticeList);
        params.addBodyParameter("myUserBaseId", SharedUtil.getString(context, "USERID"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("notice", result);
                Gson gson = new Gson();
                notice = gson.fromJson(result, Notice.class);
                list = notice.getData().getIData();
                // A new adapter is built for each successful load from the parsed list. A failed
                // request leaves the RecyclerView with no adapter and shows no message.
                FriendNoticeAdapter adapter = new FriendNoticeAdapter(context, list);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}

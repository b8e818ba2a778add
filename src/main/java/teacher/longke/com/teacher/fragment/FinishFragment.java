/*
 * Shows the list of student entries for one homework and opens a detail screen for the tapped
 * entry. Unlike the other screens it extends Fragment directly. onCreateView inflates the layout,
 * and onViewCreated configures the RecyclerView and then calls initData. initData posts to
 * HttpUrl.StudentHomeWorkList with the homework id read from shared preferences under "id", so
 * that key must be stored before this fragment loads. On success the JSON is parsed into HomeWork
 * and shown through HomeWorkTableAdapter. Tapping a row passes the entry's id, photo, nickname and
 * formatted creation time, along with the homework id, to CommitActivity.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.CommitActivity;
import teacher.longke.com.teacher.adapter.HomeWorkTableAdapter;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.HomeWork;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.Utils;

public class FinishFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Assigned only in onSuccess; the click handler reads it by position, so rows can only be
     * tapped after a successful load.
     */
    private List<HomeWork.DataBean.IDataBean> list1;
    private HomeWork homeWork;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.unfinish_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Tells RecyclerView that item changes don't alter its own size, which lets it skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
    }
    private void initData() {
        RequestParams params = new RequestParams(HttpUrl.StudentHomeWorkList);
        // The click handler reads this preference again instead of reusing this value, so it sends
        // whatever is stored at click time.
        params.addBodyParameter("homeworkId", SharedUtil.getString(getActivity(),"id"));
        params.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("resulta",result);
                Gson gson = new Gson();
                homeWork = gson.fromJson(result, HomeWork.class);
                list1 = homeWork.getData().getIData();
              HomeWorkTableAdapter  adapter = new HomeWorkTableAdapter(getActivity(), list1);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent = new Intent(getActivity(), CommitActivity.class);
                        intent.putExtra("homeworkId", SharedUtil.getString(getActivity(),"id"));
                        intent.putExtra("answerId", list1.get(postion).getId());
                        intent.putExtra("photo", list1.get(postion).getUserPhotoHead());
                        intent.putExtra("name", list1.get(postion).getUser().getNickName());
                        // createTime is formatted through Utils.timeFormat before being passed, so
                        // CommitActivity receives display text under "date".
                        intent.putExtra("date", Utils.timeFormat((list1.get(postion).getCreateTime())));
                        System.out.println("name"+ list1.get(postion).getContent()+"photo"+list1.get(postion).getUserPhotoHead());
                        startActivity(intent);
                    }
                });
            }
            // Failures are ignored; the list shows nothing until a later successful load.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }
}

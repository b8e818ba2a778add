/*
 * Shows the signed-in user's video courses as a vertical list. findView sets up the RecyclerView
 * and at once posts a form request with the user id kept in SharedUtil. On success, Gson parses
 * the reply into VideoCourse, and its inner list is handed to a new WatchVideoAdapter. A click
 * listener then opens VideoDetailActivity for the chosen row. The fields course and list are
 * filled only inside that success callback, and errors are ignored, so after a failed request the
 * RecyclerView never gets an adapter.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.adapter.WatchVideoAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoCourse;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class WatchTeachVideoFragment extends BaseFragment {

    RecyclerView recyclerview;
    VideoCourse course;
    /**
     * Rows from the latest reply; it is the same list object given to the adapter, so a clicked
     * position indexes the row the user sees.
     */
    List<VideoCourse.DataBean.IDataBean> list;
    @Override
    public void findView(View view) {
        recyclerview=(RecyclerView)   view.findViewById(R.id.recyclerview);
        initRecycler(   recyclerview, new LinearLayoutManager(getActivity()));
        // The request is sent after the RecyclerView is set up, because onSuccess attaches the
        // adapter to it.
        data();

    }

    private void data() {
        RequestParams params=new RequestParams(HttpUrl.MyVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context,"USERID"));
        params.addBodyParameter("condition","1");
        // Integer.MAX_VALUE is sent as the text "2147483647", so one request asks for every row
        // rather than a page.
        params.addBodyParameter("limit",Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack() {

            @Override
            public void onSuccess(String text) {
                Log.e("text1",text);
                Gson gson=new Gson();
                course=gson.fromJson(text,VideoCourse.class);
                list=course.getData().getIData();
                WatchVideoAdapter adapter=new WatchVideoAdapter(context,list);
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent=new Intent(context,VideoDetailActivity.class);
                        // Both extras come from the nested video course of the clicked row: its
                        // id, and its video store id sent as orgDetailId.
                        intent.putExtra("videoCourseId",list.get(postion).getVideoCourse().getId());
                        intent.putExtra("orgDetailId",list.get(postion).getVideoCourse().getFkVideoStoreId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    @Override
    public View initView() {
        // Inflating with a null parent means the layout params on the XML root are not applied
        // against any container.
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_teachvideo, null);
    }
}

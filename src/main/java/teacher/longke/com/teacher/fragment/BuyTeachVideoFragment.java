/*
 * Shows the signed-in user's purchased videos in a list and opens a video's detail screen on tap.
 * findView finds the RecyclerView, sets it up through initRecycler, then calls data. data posts
 * one request to HttpUrl.MyVideo with the user id read from shared preferences under "USERID". The
 * success callback parses the JSON into VideoCourse, stores the item list in a field and builds a
 * new BuyVideoAdapter over it. The click handler then reads that same field by position.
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
import teacher.longke.com.teacher.adapter.BuyVideoAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoCourse;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

//已购买视频界面
public class BuyTeachVideoFragment extends BaseFragment {
    RecyclerView recyclerview;
    VideoCourse  course;
    /**
     * Replaced on every successful response; item clicks index into it, so a clicked position must
     * be within its current size.
     */
    List<VideoCourse.DataBean.IDataBean> list;
    @Override
    public void findView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        initRecycler(recyclerview,new LinearLayoutManager(getActivity()));
       data();
    }

    private void data() {
        RequestParams params = new RequestParams(HttpUrl.MyVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        // Value "2" selects the request variant for this screen; the downloaded-video screen sends
        // "3" to the same URL.
        params.addBodyParameter("condition", "2");
        // Integer.MAX_VALUE as the limit brings every item back in a single page, so there is
        // no paging.
        params.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(params,new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                Log.e("text2",result);
                Gson gson = new Gson();
                course = gson.fromJson(result, VideoCourse.class);
                list = course.getData().getIData();
                BuyVideoAdapter adapter = new BuyVideoAdapter(context,list);
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        // Passes the item's own fkVideoId as "videoCourseId", whereas the
                        // downloaded screen passes the nested video course's id under that key.
                        intent.putExtra("videoCourseId",list.get(postion).getFkVideoId());
                        intent.putExtra("orgDetailId", list.get(postion).getVideoCourse().getFkVideoStoreId());
                        // The course id is also saved under "videoCourseId" in shared preferences.
                        SharedUtil.putString(getActivity(),"videoCourseId",list.get(postion).getFkVideoId());
                        startActivity(intent);
                    }
                });
            }

            // Failures are ignored: the list keeps its previous adapter, or has none on the first
            // load.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_teachvideo, null);
    }
}

/*
 * Shows the comment list for one video course. findView sets up the RecyclerView and posts the
 * course id, taken from the host activity's intent, to the video course endpoint. On success the
 * reply is parsed with Gson into a CommentModel, and its inner list goes to a VideoCommentAdapter
 * with a vertical divider. The error, cancel and finish callbacks do nothing, so a failed request
 * leaves the list empty.
 */
package teacher.longke.com.teacher.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.VideoCommentAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.CommentModel;
import teacher.longke.com.teacher.utils.DividerItemDecoration;
import teacher.longke.com.teacher.utils.SharedUtil;

public class VideoComment extends BaseFragment {

    /**
     * Holds the last parsed reply; it is replaced on each successful request.
     */
    private CommentModel model;

    private List<CommentModel.DataBean.IDataBean> dataList;
    RecyclerView evaluateRecycleview;
    @Override
    public void findView(View view) {
        evaluateRecycleview = (RecyclerView)view.findViewById(R.id.evaluateRecycleview);
        // Uses the BaseFragment helper with a vertical linear layout.
        initRecycler(evaluateRecycleview,new LinearLayoutManager(getContext()));
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams(HttpUrl.VideoCourseList);
        // The course id is the host activity's "videoCourseId" intent extra; if the extra is
        // missing, null is sent.
        params.addBodyParameter("videoCourseId",getActivity().getIntent().getStringExtra("videoCourseId"));
        // CommonCallback needs all four methods; only onSuccess acts on the result.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ssa",result);
                Gson gson = new Gson();
                model = gson.fromJson(result,CommentModel.class);
                dataList = model.getData().getIData();
                // The size is logged here, so a reply with no list throws before any adapter is
                // set.
                Log.e("ssssa",dataList.size()+" ");

                VideoCommentAdapter adapter = new VideoCommentAdapter(getContext(),dataList);
                evaluateRecycleview.setAdapter(adapter);
                // A divider decoration is added each time onSuccess runs.
                evaluateRecycleview.addItemDecoration(new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL));
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_lesson_evaluate,null,false);
    }
}

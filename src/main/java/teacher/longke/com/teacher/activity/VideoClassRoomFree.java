/*
 * Shows the free video course list, sorted by score, in one request without paging. initDatas
 * posts the request using the filters read in initView. The reply is parsed into the video field
 * and passed to mHandler. The handler picks the data or no-data view, builds a new adapter over
 * the returned list, and sets a click listener that opens VideoDetailActivity for the tapped
 * course.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.VideoClassRoomAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.HttpCallBack;

/**
 * 视频课程---免费
 */
public class VideoClassRoomFree extends BaseActivity {

    private ProgressDialog progressDialog;
    private Integer teachingType;
    private String groupId;
    RecyclerView mRecyclerView;
    /**
     * Written by the request callback and read by the handler.
     */
    Video video;
    private final int MSG_FILL_DATA=2000;
    LinearLayout ll_data;
    LinearLayout ll_no_datas;

    /**
     * The handler is built with the main thread's looper as part of the activity, so the adapter
     * and views are set on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATA:
                    progressDialog.dismiss();
                    final List<Video.DataBean.IDataBean> list = video.getData().getIData();
                    if(list.size()==0){
                        ll_no_datas.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                    }else if(list.size()>0){
                        ll_data.setVisibility(View.VISIBLE);
                        ll_no_datas.setVisibility(View.GONE);
                    }
                    // A new adapter is built over the reply's list on each fill, so the rows shown
                    // are exactly that list.
                    VideoClassRoomAdapter adapter = new VideoClassRoomAdapter(getApplicationContext(), list);
                    mRecyclerView.setAdapter(adapter);

                    // The listener captures the same list the adapter shows, so postion maps
                    // straight to the tapped row.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            Intent intent = new Intent(context, VideoDetailActivity.class);
                            intent.putExtra("videoCourseId", list.get(postion).getId());
                            intent.putExtra("orgDetailId", list.get(postion).getFkVideoStoreId());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };


    /**
     * 启动Activity
     *
     * @param context Context
     */
    public static void start(Context context, Integer teachingType, String groupId) {
        // Nothing starts when context is null. Null filters are still carried in the intent and
        // are skipped when the request is built.
        if (context != null) {
            Intent intent = new Intent(context, VideoClassRoomFree.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_free_videoclassroom);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(mRecyclerView, new LinearLayoutManager(this));

        ll_data=(LinearLayout)findViewById(R.id.ll_data);
        ll_no_datas=(LinearLayout)findViewById(R.id.ll_no_datas);
        progressDialog = new ProgressDialog(this);
        teachingType = getIntegerExtra("teachingType", null);
        groupId = getStringExtra("groupId", null);
    }

    @Override
    public void initDatas() {
        progressDialog.setMessage("正在加载...");
        RequestParams requestParams = new RequestParams(HttpUrl.VideoRoomList);
        requestParams.addBodyParameter("sort", "score");
        requestParams.addBodyParameter("status", "1");
        // Integer.MAX_VALUE rows are asked for with no page parameter, so the whole matching list
        // comes back in one reply.
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE + "");
        // Filters are added only when the intent held them.
        if (teachingType != null) {
            requestParams.addBodyParameter("teachingType", teachingType.toString());
        }
        if (groupId != null) {
            requestParams.addBodyParameter("groupId", groupId);
        }
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("wew",result);
                Gson gson = new Gson();
                video = gson.fromJson(result, Video.class);
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }

            // A failed request leaves the screen unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }


}

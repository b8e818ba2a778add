/*
 * Shows the free video course list, sorted by score, in pages of ten loaded on demand. initView
 * binds the list view to mList through the free-course adapter. initDatas fetches the first page,
 * and onLoad fetches the next. Each reply is parsed into the video field and passed to mHandler,
 * which shows the data or no-data view, appends rows to mList, and advances mPagerIndex or turns
 * loading off. Tapping a row opens VideoDetailActivity with that course's id and store id.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.VideoClassRoomFreeAdapter2;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.widget.RefreshLayout;
import teacher.longke.com.teacher.widget.RefreshListView;

/**
 * 视频课程---免费
 */
public class VideoClassRoomFree2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    private ProgressDialog progressDialog;
    private Integer teachingType;
    private String groupId;
    RefreshListView mListView;
    RefreshLayout mRefreshLayout;
    private VideoClassRoomFreeAdapter2 mAdapter;
    private final int MSG_FILL_DATA=2000;
    /**
     * The adapter holds this same list. The handler adds to it, and a page-0 request clears it.
     */
    List<Video.DataBean.IDataBean> mList = new ArrayList<>();
    /**
     * Zero-based page number sent with each request. It moves forward only when a full page comes
     * back.
     */
    protected int mPagerIndex = 0;
    /**
     * Rows asked for per page. A shorter reply marks the last page.
     */
    protected int mPagerNumber = 10;
    LinearLayout ll_data;
    LinearLayout ll_no_datas;
    Video video;

    /**
     * The handler is created with the main thread's looper as the activity is built, so the reply
     * is applied to views on that thread. It reads the video field written by the callback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATA:
                    progressDialog.dismiss();
                    // A body without data or list (an error reply) counts as an empty page.
                    List<Video.DataBean.IDataBean> list = video.getData() == null ? null : video.getData().getIData();
                    // Only an empty first page switches to the no-data view. An empty later page
                    // keeps the rows already loaded.
                    if((list == null || list.size()==0) && mPagerIndex==0){
                        ll_no_datas.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                    }else if(list != null && list.size()>0){
                        ll_data.setVisibility(View.VISIBLE);
                        ll_no_datas.setVisibility(View.GONE);
                    }
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Example: a page of 10 moves mPagerIndex from 2 to 3 and allows another load.
                    // A page of 4 stops loading, so no request follows.
                    if (list != null && list.size() >= mPagerNumber) {
                        mPagerIndex++;
                    } else {
                        mRefreshLayout.setCanLoad(false);
                    }
                    mRefreshLayout.setLoading(false);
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
        // A null context starts nothing. Missing filters are put in the intent as null and later
        // omitted from the request.
        if (context != null) {
            Intent intent = new Intent(context, VideoClassRoomFree2.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_free_videoclassroom);
        ll_data=(LinearLayout)findViewById(R.id.ll_data);
        ll_no_datas=(LinearLayout)findViewById(R.id.ll_no_datas);
        progressDialog = new ProgressDialog(this);
        teachingType = getIntegerExtra("teachingType", null);
        groupId = getStringExtra("groupId", null);
        mListView = (RefreshListView) findViewById(R.id.content_list_listview);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.content_list_refreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // The swipe gesture is disabled, so the empty onRefresh is not reached by pulling. More
        // rows come only through onLoad.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setCanLoad(true);
        mAdapter = new VideoClassRoomFreeAdapter2(context, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void initDatas() {
        mPagerIndex = 0;
        getData(mPagerIndex);
    }

    public void getData(int pageIndex) {
        // A first-page request empties the list and re-enables loading after a previous last-page
        // stop.
        if (pageIndex == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setCanLoad(true);
        }
        progressDialog.setMessage("正在加载...");
        RequestParams requestParams = new RequestParams(HttpUrl.VideoRoomList);
        requestParams.addBodyParameter("sort", "score");
        requestParams.addBodyParameter("status", "1");
        // The value sent is mPagerIndex, already advanced by the handler after the last full page.
        // The pageIndex argument only selects the reset.
        requestParams.addBodyParameter("page", mPagerIndex + "");
        requestParams.addBodyParameter("limit", mPagerNumber + "");
        // Filters are sent only when they came with the intent.
        if (teachingType != null) {
            requestParams.addBodyParameter("teachingType", teachingType.toString());
        }
        if (groupId != null) {
            requestParams.addBodyParameter("groupId", groupId);
        }
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("wew", result);
                Gson gson = new Gson();
                // The handler reads this field, so it is set before the message is sent.
                video = gson.fromJson(result, Video.class);
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure only clears the loading flag. mPagerIndex is unchanged, so the next
                // onLoad requests the same page.
                mRefreshLayout.setLoading(false);
            }
        });
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videoCourseId", mList.get(position).getId());
        intent.putExtra("orgDetailId", mList.get(position).getFkVideoStoreId());
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        getData(mPagerIndex + 1);
    }
}

/*
 * Shows the paid video course list, sorted by price, in pages of ten. initView binds the list view
 * to mList through the adapter. initDatas asks getData for the first page, and onLoad asks for
 * more when the list reaches its end. Each reply is parsed into the shared video field and handed
 * to mHandler, which picks the data or no-data view, appends the page to mList, and either
 * advances mPagerIndex or stops further loading. Tapping a row opens VideoDetailActivity for that
 * course.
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
import teacher.longke.com.teacher.adapter.VideoClassRoomAdapter2;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.widget.RefreshLayout;
import teacher.longke.com.teacher.widget.RefreshListView;

/**
 * 视频课程---付费
 */
public class VideoClassRoomCharge2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    private ProgressDialog progressDialog;
    private Integer teachingType;
    private String groupId;
    RefreshListView mListView;
    RefreshLayout mRefreshLayout;
    private VideoClassRoomAdapter2 mAdapter;
    private final int MSG_FILL_DATA=2000;
    /**
     * Backing list shared with mAdapter. The handler appends to it and getData clears it for page
     * 0, so it must stay this same instance.
     */
    List<Video.DataBean.IDataBean> mList = new ArrayList<>();
    /**
     * Zero-based page sent as the page parameter. It is advanced only after a full page arrives.
     */
    protected int mPagerIndex = 0;
    protected int mPagerNumber = 10;
    LinearLayout ll_data;
    LinearLayout ll_no_datas;
    Video video;

    /**
     * The handler is built with the main thread's looper as part of the activity, so the view
     * updates below run on that thread. It reads the video field set by the request callback.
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
                    // The no-data view appears only for an empty first page. An empty later page
                    // leaves the rows already shown.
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
                    // Example: 10 rows move mPagerIndex from 0 to 1 and keep loading on. 7 rows,
                    // or none, turn loading off, so onLoad is not asked again.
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
        // A null context starts nothing. A null teachingType or groupId is still put in the
        // intent, and the request leaves it out.
        if (context != null) {
            Intent intent = new Intent(context, VideoClassRoomCharge2.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_charge_videoclassroom);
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
        // Pull-down refresh is switched off, so the empty onRefresh has no gesture to trigger it.
        // Only load-more stays active.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setCanLoad(true);
        mAdapter = new VideoClassRoomAdapter2(context, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void initDatas() {
        mPagerIndex = 0;
        getData(mPagerIndex);
    }

    public void getData(int pageIndex) {
        // Page 0 empties the list and turns loading back on, which undoes an earlier last-page
        // stop.
        if (pageIndex == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setCanLoad(true);
        }
        progressDialog.setMessage("正在加载...");
        RequestParams requestParams = new RequestParams(HttpUrl.VideoRoomList);
                requestParams.addBodyParameter("sort", "price");
                requestParams.addBodyParameter("status", "2");
                // The page sent comes from mPagerIndex, which the handler has already moved past
                // the last full page. The pageIndex argument only decides whether to reset.
                requestParams.addBodyParameter("page", mPagerIndex + "");
                requestParams.addBodyParameter("limit", mPagerNumber + "");
        // Filters from the launching intent are sent only when present.
        if (teachingType != null) {
                requestParams.addBodyParameter("teachingType", teachingType.toString());
        }
        if (groupId != null) {
                requestParams.addBodyParameter("groupId", groupId);
        }
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("aa",result);
                Gson gson = new Gson();
                // The parsed reply is stored in the shared field before the handler is messaged,
                // because the handler reads it from there.
                video = gson.fromJson(result, Video.class);
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only ends the loading state. Rows, views and mPagerIndex are
                // kept, so the next onLoad asks for the same page again.
                mRefreshLayout.setLoading(false);
            }
        });
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
        intent.putExtra("videoCourseId", mList.get(position).getId());
        intent.putExtra("orgDetailId", mList.get(position).getFkVideoStoreId());
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        getData(mPagerIndex + 1);
    }
}

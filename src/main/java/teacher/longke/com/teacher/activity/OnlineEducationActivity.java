/*
 * Lists hot video courses in a two-column grid below a header that holds an ad image and video,
 * audio and document shortcuts. The paging base class asks this subclass for the layout manager,
 * adapter, URL, request body and response type. initRecyclerView adds the header and loads the ad,
 * and tapping an item opens VideoDetailActivity. A keyword search and the shortcuts both open
 * OnlineEducationSearchActivity: search passes type -1 with the keyword, and the shortcuts pass 1,
 * 2 or 3 with no keyword.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.RequestBody;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.OnlineEducationAdapter;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallBaseModel;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.widget.recycler.BaseListActivity;
import teacher.longke.com.teacher.widget.recycler.LoadMoreAdapter;
import teacher.longke.com.teacher.widget.recycler.OffsetDecoration;
import teacher.longke.com.teacher.widget.recycler.RefreshLayout;

public class OnlineEducationActivity extends BaseListActivity<Video.DataBean.IDataBean> {

    /**
     * Ad image inside the header. It is assigned in initRecyclerView and filled by
     * getData_CircleAds.
     */
    ImageView mAd;

    @Override
    public LinearLayoutManager getLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getThis(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns and every other position takes one, so positions 1
                // and 2 share the second row. The full-width first row suits the header added in
                // initRecyclerView.
                return position == 0 ? 2 : 1;
            }
        });
        return manager;
    }

    @Override
    public void onBeforeInitRecyclerView() {
        super.onBeforeInitRecyclerView();
        setBar_Search();
        mEditText.setHint("搜索文件关键词");
    }

    @Override
    public void initRecyclerView(RefreshLayout refreshLayout, RecyclerView recyclerView, LoadMoreAdapter<Video.DataBean.IDataBean> loadMoreAdapter) {
        super.initRecyclerView(refreshLayout, recyclerView, loadMoreAdapter);

        refreshLayout.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new OffsetDecoration(getThis(), 5));

        // Inflated with no parent, so the root layout attributes in the XML are not applied as
        // layout params.
        View head = LayoutInflater.from(getThis()).inflate(R.layout.header_online_edu, null);
        mAd = (ImageView) head.findViewById(R.id.header_online_edu_ad);
        head.findViewById(R.id.header_online_edu_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 视频
                OnlineEducationSearchActivity.start(getThis(), 1, null, true);
            }
        });
        head.findViewById(R.id.header_online_edu_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 音频
                OnlineEducationSearchActivity.start(getThis(), 2, null, true);
            }
        });
        head.findViewById(R.id.header_online_edu_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文件
                OnlineEducationSearchActivity.start(getThis(), 3, null, true);
            }
        });
        // mAd is assigned above before the ad request starts, so it exists when the ad response
        // arrives.
        loadMoreAdapter.addHeaderView(head);

        // 更新广告
        getData_CircleAds();
    }

    public void getData_CircleAds() {

        // The progress dialog opened here is closed in onAfter.
        showProgressDialog();
        HttpUtils.asyncHttp4Post(HttpUrl.OnlineEduAd, MyParams.create().build(), new MyCallBack<String>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<String>>() {
                };
            }

            @Override
            public void onResponse(String data) {
                // The response data is a single string used as the image source for mAd.
                ImageHelper.loadImage(getThis(),data,mAd);
            }

            @Override
            public void onError(String msg) {
                toastUtils("获取失败");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void onSearch(String s) {
        super.onSearch(s);
        // An empty query shows a prompt instead of searching. Any non-empty text, including
        // spaces, opens the search screen.
        if (s.length() == 0) {
            toastUtils("请输入关键字");
        } else
            OnlineEducationSearchActivity.start(getThis(), -1, s, false);
    }

    @Override
    public void onItemClick(View v, int viewType, Video.DataBean.IDataBean data, int position) {
        super.onItemClick(v, viewType, data, position);
        Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
        intent.putExtra("videoCourseId", data.getId());
        intent.putExtra("orgDetailId", data.getFkVideoStoreId());
        // Besides the intent extra, the course id is also saved under videoCourseId in shared
        // storage.
        SharedUtil.putString(getApplicationContext(), "videoCourseId", data.getId());
        startActivity(intent);
    }

    @Override
    public LoadMoreAdapter<Video.DataBean.IDataBean> getAdapter(Activity context, List<Video.DataBean.IDataBean> list) {
        return new OnlineEducationAdapter(context, list, true);
    }

    @Override
    public String getHttpUrl() {
        return HttpUrl.VideoRoomList;
    }

    @Override
    public RequestBody getRequestBody() {
        // Asks for hot level 1 sorted by sellCount. The page value is evaluated left to right as
        // integers before concatenation, so an mPagerIndex of 0 sends "1" rather than "01".
        return MyParams.create("sort", "sellCount")
                .add("hotLevel", 1 + "")
                .add("page", mPagerIndex + 1 + "")
                .add("limit", getPagerNumber() + "")
                .build();
    }

    @Override
    public TypeToken getType() {
        // Tells the shared HTTP callback to parse list responses into a CallListModel of course
        // items.
        return new TypeToken<CallListModel<Video.DataBean.IDataBean>>() {
        };
    }
}

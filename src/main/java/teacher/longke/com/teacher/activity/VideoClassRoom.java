/*
 * Shows a list of video courses, filtered by an optional subject type and group id from the
 * launching intent, with buttons that open the search, free and paid lists using the same filters.
 * initView finds the views and reads both filters. initDatas posts one request with them and
 * stores the parsed Video in a field before sending MSG_FILL_DATA. mHandler then hides the
 * progress dialog, switches between the data and empty layouts, and sets an adapter whose taps
 * open the detail screen. start is the entry point that packs both filters into the intent.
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
import android.widget.ImageView;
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
import teacher.longke.com.teacher.utils.SharedUtil;

/***
 * 视频课堂页面
 */
public class VideoClassRoom extends BaseActivity implements View.OnClickListener {


    ImageView search;

    LinearLayout ll_charge;

    LinearLayout ll_free;

    LinearLayout ll_data;

    LinearLayout ll_no_datas;

    RecyclerView mRecyclerView;


    /**
     * Written by the request callback and read by the handler; it stays null until a reply has
     * been parsed.
     */
    Video video;

    private ProgressDialog progressDialog;

    private final int MSG_FILL_DATA = 2000;
    /**
     * Null means no subject filter: it is left out of the request and passed on as null to the
     * screens opened from here.
     */
    private Integer teachingType;  // teachingType学科类型
    private String groupId; // groupId组织ID

    /**
     * Bound to the thread that builds the activity, so the dialog, layouts and adapter are changed
     * there once the reply has been stored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATA:
                    progressDialog.dismiss();
                    // A body without data or list (an error reply) shows the empty state.
                    final List<Video.DataBean.IDataBean> list = video.getData() == null ? null : video.getData().getIData();
                    // A missing list and an empty one both show the empty layout; any other list
                    // shows the data layout.
                    if (list == null || list.size() == 0) {
                        ll_no_datas.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                    } else if (list.size() > 0) {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_no_datas.setVisibility(View.GONE);
                    }
                    VideoClassRoomAdapter adapter = new VideoClassRoomAdapter(getApplicationContext(), list);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            // Both ids are read from the tapped item of the same list the adapter
                            // was given.
                            Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
                            intent.putExtra("videoCourseId", list.get(postion).getId());
                            intent.putExtra("orgDetailId", list.get(postion).getFkVideoStoreId());
                            // The course id is also saved under "videoCourseId" in shared
                            // preferences, where it stays until the next tap overwrites it.
                            SharedUtil.putString(getApplicationContext(), "videoCourseId", list.get(postion).getId());
                            Log.e("id", list.get(postion).getId());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_video_classroom);
        search = (ImageView) findViewById(R.id.video_search);
        ll_charge = (LinearLayout) findViewById(R.id.video_charge);
        ll_free = (LinearLayout) findViewById(R.id.video_free);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_no_datas = (LinearLayout) findViewById(R.id.ll_no_datas);
        mRecyclerView = (RecyclerView) findViewById(R.id.video_recyclerview);
        initRecycler(mRecyclerView, new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        teachingType = getIntegerExtra("teachingType", null);
        groupId = getStringExtra("groupId", null);
    }

    @Override
    public void initDatas() {
        progressDialog.setMessage("正在加载...");
        RequestParams requestParams = new RequestParams(HttpUrl.VideoRoomList);
        // Courses are sorted by sellCount and limited to hotLevel 1; a limit of "2147483647" asks
        // for every match in one page.
        requestParams.addBodyParameter("sort", "sellCount");
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE + "");
        requestParams.addBodyParameter("hotLevel", "1");
        // Each filter is added only when present, so the server gets no value at all for a missing
        // one.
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
                // The Video is stored before the message is sent, so the handler reads the reply
                // that triggered it.
                video = gson.fromJson(result, Video.class);
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set in onResume, so they are attached again each time the screen returns
        // to the front; setting the same listener again replaces it.
        search.setOnClickListener(this);
        ll_charge.setOnClickListener(this);
        ll_free.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every target gets the same teachingType and groupId, so the search, free and paid lists
        // keep this screen's filters.
        switch (view.getId()) {
            case R.id.video_search:
                SearchVideoActivity.start(getThis(), teachingType, groupId);
                break;
            case R.id.video_free:  // 免费
                VideoClassRoomFree2.start(getThis(), teachingType, groupId);
                break;
            case R.id.video_charge:   // 收费
                VideoClassRoomCharge2.start(getThis(), teachingType, groupId);
                break;
        }
    }

    /**
     * A null context starts nothing. Under Java overload rules the Integer teachingType goes in as
     * a Serializable, so a null value is stored without being unboxed.
     */
    public static void start(Context context, Integer teachingType, String groupId) {
        if (context != null) {
            Intent intent = new Intent(context, VideoClassRoom.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }
}

/*
 * Shows the paid video courses (status 2), sorted by price, under the same optional subject and
 * group filters as the main video screen. initView finds the views and reads the filters.
 * initDatas posts the request and stores the parsed Video. mHandler then hides the progress
 * dialog, chooses the data or empty layout, and sets an adapter whose taps open the detail screen.
 * start builds the launching intent.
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

public class VideoClassRoomCharge extends BaseActivity  {
    RecyclerView mRecyclerView;

    LinearLayout ll_data;

    LinearLayout ll_no_datas;

    private ProgressDialog progressDialog;
    private final int MSG_FILL_DATA = 2000;
    /**
     * Both filters may be null, meaning no filter; each is sent only when set.
     */
    private Integer teachingType;
    private String groupId;

    /**
     * Written by the request callback before MSG_FILL_DATA is sent, and read by the handler.
     */
    Video video;


    /**
     * Bound to the thread that builds the activity, so the views are changed there after the reply
     * is stored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILL_DATA:
                    progressDialog.dismiss();
                    // This handler needs the reply to carry both data and its list, since size is
                    // called on it without a null test.
                    final List<Video.DataBean.IDataBean> list = video.getData().getIData();
                    // An empty list shows the empty layout; any other list shows the data layout.
                    if (list.size() == 0) {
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
                            // Here the ids travel only in the intent; nothing is saved to shared
                            // preferences on a tap.
                            Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
                            intent.putExtra("videoCourseId", list.get(postion).getId());
                            intent.putExtra("orgDetailId", list.get(postion).getFkVideoStoreId());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
    @Override
    public void initView() {
        setContentView(R.layout.activity_charge_videoclassroom);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(mRecyclerView, new LinearLayoutManager(this));
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_no_datas = (LinearLayout) findViewById(R.id.ll_no_datas);
        progressDialog = new ProgressDialog(this);
        teachingType = getIntegerExtra("teachingType", null);
        groupId = getStringExtra("groupId", null);
    }
    @Override
    public void initDatas() {
        progressDialog.setMessage("正在加载...");
        RequestParams requestParams = new RequestParams(HttpUrl.VideoRoomList);
        // Sorting by price, with a limit of "2147483647" so that every paid course comes back in
        // one page.
        requestParams.addBodyParameter("sort","price");
        requestParams.addBodyParameter("status","2"); // 收费
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE + "");
        // Each filter is added only when present, so the server gets no value for a missing one.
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
                video = gson.fromJson(result, Video.class);
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * A null context starts nothing. The Integer goes in as a Serializable under Java overload
     * rules, so a null teachingType is stored without being unboxed.
     */
    public static void start(Context context, Integer teachingType, String groupId) {
        if (context != null) {
            Intent intent = new Intent(context, VideoClassRoomCharge.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }

}

/*
 * Searches video courses by name, with optional filters. The sort is "sellCount" from the hot tab
 * or "price" from the new tab. The status is free ("1") or paid ("2"), and teachingType and
 * groupId come from start. requestSearch posts a form with OkHttp. Its onResponse parses the body
 * into VideoSellBean and stores it in videoSellBean. It then posts MSG_FILL_DATA to mHandler,
 * which dismisses the dialog, installs a new adapter and shows either the sort bar or the
 * empty-state view. Failed calls and replies without data both go through onFailure, which
 * switches to the UI thread to dismiss the dialog and show a toast. The sort and status fields
 * outlive each click, so every search reuses the last chosen values.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.VideoLessonAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoSellBean;
import teacher.longke.com.teacher.utils.Utils;

public class SearchVideoActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Used by the response callback and mHandler to signal that videoSellBean holds a new reply.
     */
    private final int MSG_FILL_DATA = 2000;

    private RecyclerView recyclerView;
    private TextView tv_hot;
    private TextView tv_new;
    private FrameLayout frameMenu;
    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    private List<TextView> tvList;
    private TextView popText;
    private TextView lessonChoose;
    private String sort;
    private String status;
    private VideoSellBean videoSellBean;
    private LinearLayout ll_no_datas;
    private String groupId;

    /**
     * A null context does nothing. When teachingType or groupId is null, requestSearch leaves that
     * form field out.
     */
    public static void start(Context context, Integer teachingType, String groupId) {
        if (context != null) {
            Intent intent = new Intent(context, SearchVideoActivity.class);
            intent.putExtra("teachingType", teachingType);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }
    }

    private Integer teachingType;

    EditText query;
    ImageView search;
    private LinearLayout ll_sort;


    @Override
    public void initView() {
        setContentView(R.layout.activity_search_video);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_hot = (TextView) findViewById(R.id.tv_hot_video);
        tv_new = (TextView) findViewById(R.id.tv_new_video);
        lessonChoose = (TextView) findViewById(R.id.tv_free_video);
        query = (EditText) findViewById(R.id.edit_query);
        search = (ImageView) findViewById(R.id.search);
        frameMenu = (FrameLayout) findViewById(R.id.frame_choose);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_no_datas = (LinearLayout) findViewById(R.id.ll_no_datas);
        // The sort bar stays hidden until a search returns at least one course.
        ll_sort.setVisibility(View.GONE);
        tvList = new ArrayList<>();
        tvList.add(tv_hot);
        tvList.add(tv_new);
        // Index 0 of tvList is tv_hot, the same index onClick passes for the hot tab.
        Utils.selectorUtils(tvList, 0);
        initRecycler(recyclerView, new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);

        // Both extras default to null, which requestSearch reads as "no filter".
        teachingType = getIntegerExtra("teachingType", null);
        groupId = getStringExtra("groupId", null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_hot.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        frameMenu.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        progressDialog.setMessage("正在加载...");
    }

    /**
     * These parameters shadow the fields of the same names; every caller passes the fields
     * themselves.
     */
    private void requestSearch(String sort, String status){

        String searchContent = query.getText().toString();

        if (TextUtils.isEmpty(searchContent)){
            toastUtils("请输入搜索内容");
            return;
        }

        progressDialog.show();
        // Only name and limit ("2147483647") are always sent. For example, sort "price", status
        // null and teachingType 3 produce name, limit, sort=price and teachingType=3.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("name", searchContent);
        builder.add("limit", Integer.MAX_VALUE + "");
        if (sort != null) {
            builder.add("sort", sort);
        }
        if (status != null) {
            builder.add("status", status);
        }
        if (teachingType != null) {
            builder.add("teachingType", teachingType.toString());
        }
        if (groupId != null) {
            builder.add("groupId", groupId);
        }

        System.out.println(searchContent + "**" + sort + "***" + status);

        asyncHttp4Post(HttpUrl.VideoRoomList, builder.build(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure can also be called from onResponse with a null exception. Neither path
                // uses e, and runOnUiThread moves the dialog and toast work onto the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroy the dialog is gone.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and used both for logging
                // and parsing.
                String result = response.body().string();
                Log.e("444", result);
                VideoSellBean reply = HttpUtils.fromJson(result, VideoSellBean.class);
                // An error page or a reply without data is shown as a failed request.
                if (reply == null || reply.getData() == null) {
                    onFailure(call, null);
                    return;
                }
                // The field is written only after the reply passes the check above. mHandler reads
                // it later, so a newer reply replaces an older one.
                videoSellBean = reply;
                // The views are touched from mHandler rather than this callback. mHandler was
                // created with the activity on the main thread.
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two tab cases choose the highlighted index. Every other click passes 0 to
        // selectorUtils below.
        int index = 0;
        switch (v.getId()) {
            case R.id.tv_hot_video:
                index = 0;
                sort = "sellCount";
                requestSearch(sort, status);
                break;
            case R.id.tv_new_video:
                index = 1;
                sort = "price";
                requestSearch(sort, status);
                break;
            case R.id.frame_choose:
                showPopupWindow(frameMenu);
                break;
            case R.id.search:
                // popText is null until the popup has been opened once. Its label maps back to a
                // status: 免费 gives "1", 收费 gives "2", and any other text leaves status unchanged.
                if(popText != null && popText.getText() != null) {
                    String popTxt = popText.getText().toString();
                    if ("免费".equals(popTxt)) {
                        status = "1";
                    } else if ("收费".equals(popTxt)) {
                        status = "2";
                    }
                    System.out.println(status + "*************************");
                }
                // The search keeps the chosen sort and the free/paid filter set above.
                requestSearch(sort, status);
                break;
            default:
                index = 0;
                break;
        }
        Utils.selectorUtils(tvList, index);
    }

    /**
     * A new PopupWindow is built on each open, as wide as the filter frame. Being focusable with a
     * background drawable lets a tap outside or the back key dismiss it.
     */
    private void showPopupWindow(FrameLayout frameMenu) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_pop_lesson_choose, frameMenu, false);
        popupWindow = new PopupWindow(view, frameMenu.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        popText = (TextView) view.findViewById(R.id.tv_pop_text);
        popText.setTextColor(Color.parseColor("#dd000000"));
        // The popup offers the opposite of the current choice, and status is preset to that option
        // before it is tapped. For example, if the label reads 免费, the popup shows 收费 and status
        // becomes "2". If the label is neither word, the popup text stays empty and status is
        // unchanged.
        if ("免费".equals(lessonChoose.getText().toString())) {
            popText.setText("收费");
            status = "2";
        } else if ("收费".equals(lessonChoose.getText().toString())) {
            popText.setText("免费");
            status = "1";
        }
        popText.setOnClickListener(onClickListener);
        popupWindow.showAsDropDown(frameMenu);
    }

    /**
     * Tapping the popup option copies it into the filter label, searches again with the status
     * preset in showPopupWindow, and closes the popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lessonChoose.setText(popText.getText());
            requestSearch(sort, status);
            popupWindow.dismiss();
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_FILL_DATA:
                    // A reply that arrives after onDestroy is dropped.
                    if (progressDialog == null) break;
                    progressDialog.dismiss();
                    VideoSellBean.DataBean dataBean = videoSellBean.getData();
                    final List<VideoSellBean.DataBean.IDataBean> iDataBean = dataBean.getIData();
                    // A null list leaves both views as they were, but a new adapter is still built
                    // from it.
                    if (iDataBean != null) {
                        if (iDataBean.size() == 0){
                            ll_sort.setVisibility(View.GONE);
                            ll_no_datas.setVisibility(View.VISIBLE);
                        }else if (iDataBean.size() > 0){
                            ll_sort.setVisibility(View.VISIBLE);
                            ll_no_datas.setVisibility(View.GONE);
                        }
                    }
                    //创建数据适配器
                    final VideoLessonAdapter adapter = new VideoLessonAdapter(iDataBean);
                    recyclerView.setAdapter(adapter);
                    // Keeps the filter label in step with the status the results were fetched
                    // with; a null status leaves the label alone.
                    if ("1".equals(status)){
                        lessonChoose.setText("免费");
                    }else if ("2".equals(status)){
                        lessonChoose.setText("收费");
                    }
                    //单击事件
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The list is read again from videoSellBean at click time. Each reply
                            // installs a new adapter, so the position matches what is on screen.
                            VideoSellBean.DataBean dataBean1 = videoSellBean.getData();
                            final List<VideoSellBean.DataBean.IDataBean> iDataBean = dataBean1.getIData();
                            Intent intent = new Intent(getApplicationContext(),VideoDetailActivity.class);
                            // Status "1" opens the detail screen with index "2", and "2" opens it
                            // with index "3". Any other status starts nothing.
                            if (iDataBean.get(position).getStatus().equals("1")){
                                intent.putExtra("index","2");
                                intent.putExtra("videoCourseId",iDataBean.get(position).getId());
                                intent.putExtra("orgDetailId",iDataBean.get(position).getFkVideoStoreId());
                                startActivity(intent);
                            }else if (iDataBean.get(position).getStatus().equals("2")){
                                intent.putExtra("index","3");
                                intent.putExtra("videoCourseId",iDataBean.get(position).getId());
                                intent.putExtra("orgDetailId",iDataBean.get(position).getFkVideoStoreId());
                                startActivity(intent);
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these fields lets mHandler and onFailure notice a reply that arrives after the
        // activity is destroyed.
        popupWindow = null;
        progressDialog = null;
    }
}

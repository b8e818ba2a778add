/*
 * Shows one video store: a header with the store's logo, name, score and video count, followed by
 * its video list, three sort toggles, and a title bar that fades in as the list scrolls. Loading
 * runs as a chain. initDatas posts the store request. Its parsed reply sends MSG_FILL_DATAS, so
 * the handler requests the video list. That reply sends MSG_FILL_SHOP_DATAS, so the handler builds
 * the adapter and the header. Sort taps post the list request again, and MSG_NOTIFY passes the new
 * list to the adapter. Replies reach the views only through mHandler or runOnUiThread.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.SchoolDetailsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoSellBean;
import teacher.longke.com.teacher.model.VideoShopBean;
import teacher.longke.com.teacher.model.VideoStoreBean;
import teacher.longke.com.teacher.utils.Utils;

public class SchoolDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Message codes for the load chain and for sort replies. They sit above 200, so they never
     * fall inside the 100–200 band that the scroll listener sends.
     */
    private final int MSG_NOTIFY = 2002;
    private final int MSG_FILL_SHOP_DATAS = 2001;
    private final int MSG_FILL_DATAS = 2000;
    /**
     * Created in the constructor with the no-argument Handler, so it handles messages on the
     * thread that constructs the activity. The parse methods hand their view work to it from the
     * network thread.
     */
    private Handler mHandler;
    private TextView titleName;
    private RelativeLayout rl_title;
    private ImageView bgBack, noBgBack, schoolBgPic, back, schoolLogo;
    /**
     * The title bar's declared layout height. A match or wrap value is negative, which turns the
     * scroll fade off (see onScrolled).
     */
    private int titleHeight;
    private String fkVideoStoreId;
    private SchoolDetailsAdapter adapter;
    private TextView tv_sort_sell;
    private TextView tv_sort_price;
    private TextView tv_sort_score;
    private List<TextView> textViewList;
    private ProgressDialog progressDialog;
    private VideoSellBean videoSellBean;
    /**
     * Parsed from the same store reply as videoStoreData; only its score is used, in the header.
     */
    private VideoShopBean.DataBean videoShopData;
    /**
     * The list the adapter was built with and that item clicks index into. Each successful sort
     * reply replaces it.
     */
    private List<VideoSellBean.DataBean.IDataBean> videoListData;
    private VideoStoreBean.DataBean videoStoreData;
    private okhttp3.Callback requestShopInfo;
    private String status;
    private okhttp3.Callback requestVideoList;
    /**
     * The latest sort reply. It is written where the sort callback runs and read by MSG_NOTIFY.
     */
    private VideoSellBean videoSortBean;

    public SchoolDetailsActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Scroll codes 100 to 200 carry the offset as a percentage of the title height. i
                // is the code minus 100, and the bar's alpha is i × 2.55 truncated: for example,
                // code 150 gives i 50 and alpha 127.
                if (msg.what >= 100 && msg.what <= 200) {
                    int i = msg.what - 100;
                    int alpha = (int) (i * 2.55);
                    rl_title.setBackgroundColor(Color.parseColor("#1d78a4"));
                    rl_title.getBackground().setAlpha(alpha);
                    if (alpha != 100) {
                        alpha = 100;
                    }
                    if (i > 50) {
                        titleName.setTextColor(Color.argb(alpha, 255, 255, 255));
                        bgBack.getBackground().setAlpha(255 - alpha);
                        noBgBack.getBackground().setAlpha(alpha);
                    } else {
                        titleName.setTextColor(Color.argb(alpha, 255, 255, 255));
                        bgBack.getBackground().setAlpha(255 - alpha);
                        noBgBack.getBackground().setAlpha(alpha);
                    }
                }
                switch (msg.what) {
                    // Second step of the load chain: the store reply is parsed, so the handler
                    // requests the store's video list, sending the largest int as the limit.
                    case MSG_FILL_DATAS:
                        FormBody.Builder videoListBuilder = new FormBody.Builder();
                        videoListBuilder.add("videoStoreId", fkVideoStoreId);
                        videoListBuilder.add("limit", Integer.MAX_VALUE+"");
                        requestHttp(videoListBuilder, HttpUrl.VideoRoomList, requestVideoList);
                        break;
                    // Third step: both replies are parsed, so the adapter is built over
                    // videoListData and the header is attached. The header reads videoStoreData,
                    // videoShopData and videoSellBean. Only at this point is the initial loading
                    // dialog dismissed.
                    case MSG_FILL_SHOP_DATAS:
                        adapter = new SchoolDetailsAdapter(videoListData);
                        recyclerView.setAdapter(adapter);
                        adapter.setHeaderView(getHeaderView());
                        progressDialog.dismiss();
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(SchoolDetailsActivity.this, VideoDetailActivity.class);
                                VideoSellBean.DataBean.IDataBean iDataBean = videoListData.get(position);
                                String videoCourseId = iDataBean.getId();
                                intent.putExtra("videoCourseId", videoCourseId);
                                intent.putExtra("orgDetailId", fkVideoStoreId);
                                startActivity(intent);
                            }
                        });
                        break;
                    // Reply to a sort tap. The dialog closes whatever the errcode is. Only errcode
                    // "0" replaces the list; any other code leaves the old order on screen.
                    case MSG_NOTIFY:
                        progressDialog.dismiss();
                        if ("0".equals(videoSortBean.getErrcode())) {
                            VideoSellBean.DataBean data = videoSortBean.getData();
                            List<VideoSellBean.DataBean.IDataBean> dataBeen = data.getIData();
                            videoListData = dataBeen;
                            adapter.notifyNewDatas(dataBeen);
                        }
                        break;
                }
            }
        };
        // Store reply. Parsing and the hand-off to the handler both happen in parseJsonShopInfo,
        // on the thread the callback runs on.
        requestShopInfo = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseJsonShopInfo(result);
            }
        };
        // Video list reply, handled the same way by parseJsonVideoList.
        requestVideoList = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseJsonVideoList(result);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int msgIndex = 0;
                // A title height of zero or less leaves msgIndex at 0, so every scroll sends 100
                // and the bar stays fully transparent.
                if (titleHeight > 0) {
                    // Example: offset 60 with a title height of 120 gives 50, sent as 150. Offsets
                    // beyond the title height are sent as 200, so no scroll reaches the chain's codes.
                    msgIndex = Math.min(100, Math.round(((float) verticalOffset / titleHeight) * 100)); // 计算比例
                }
                mHandler.sendEmptyMessage(msgIndex + 100);
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail_school);
        bgBack = (ImageView) findViewById(R.id.iv_bg_back);
        noBgBack = (ImageView) findViewById(R.id.iv_back);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        // Reads the layout parameter as declared, not a measured size. The fade in onScrolled
        // needs it to be a positive pixel value.
        titleHeight = rl_title.getLayoutParams().height;
        // Start state: the bar, its text and the plain back icon are invisible, while bgBack keeps
        // its own alpha.
        noBgBack.getBackground().setAlpha(0);
        rl_title.getBackground().setAlpha(0);
        titleName.setTextColor(Color.argb(0, 0, 0, 0));
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        initRecycler(recyclerView, new LinearLayoutManager(this));
    }

    @Override
    public void initDatas() {
        // The store id arrives as orgDetailId and is sent as videoStoreId in the store, list and
        // sort requests.
        fkVideoStoreId = getIntent().getStringExtra("orgDetailId");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_load_datas));
        // Stays up until the header is built or a failure branch dismisses it.
        progressDialog.show();
        FormBody.Builder shopInfoBuilder = new FormBody.Builder();
        shopInfoBuilder.add("videoStoreId", fkVideoStoreId);
        requestHttp(shopInfoBuilder, HttpUrl.ShopDetail, requestShopInfo);
    }

    /**
     * Builds a POST from the form and enqueues it on a new OkHttpClient. Enqueued callbacks run
     * off the UI thread, which is why the parse methods post to mHandler.
     */
    private void requestHttp(FormBody.Builder builder, String url, okhttp3.Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Parses the one store reply twice, into the store bean and the shop bean. The header takes
     * the name and photo from the first and the score from the second.
     */
    private void parseJsonShopInfo(String result) {
        Gson gson = new Gson();
        VideoStoreBean videoStoreBean = gson.fromJson(result, VideoStoreBean.class);
        videoStoreData = videoStoreBean.getData();
        videoShopData = gson.fromJson(result, VideoShopBean.class).getData();
        // An error reply has no data: it ends the chain as a failed request does.
        if (videoStoreData == null) {
            // onFailure reads neither of its arguments, so passing nulls is enough to dismiss the
            // dialog and show the connection-error toast.
            requestShopInfo.onFailure(null, null);
            return;
        }
        mHandler.sendEmptyMessage(MSG_FILL_DATAS);
    }

    private void parseJsonVideoList(String result) {
        Gson gson = new Gson();
        videoSellBean = gson.fromJson(result, VideoSellBean.class);
        // Same rule as for the store reply: a reply with no data stops the chain with the dialog
        // dismissed and the connection-error toast shown.
        if (videoSellBean.getData() == null) {
            requestVideoList.onFailure(null, null);
            return;
        }
        // Kept for the adapter and for item clicks. The header reads totalCount from videoSellBean
        // separately.
        videoListData = videoSellBean.getData().getIData();
        mHandler.sendEmptyMessage(MSG_FILL_SHOP_DATAS);
    }

    /**
     * Called only from MSG_FILL_SHOP_DATAS, after videoStoreData and videoSellBean are set. It
     * stores the sort views in fields for onClick and marks the sell column active with the
     * state-1 icon, which matches sellState's starting value.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_header_school_details, new FrameLayout(this), false);
        schoolBgPic = (ImageView) headerView.findViewById(R.id.iv_lesson_pic);
        back = (ImageView) headerView.findViewById(R.id.back);
        schoolLogo = (ImageView) headerView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        TextView tv_score = (TextView) headerView.findViewById(R.id.tv_score);
        TextView tv_video_number = (TextView) headerView.findViewById(R.id.tv_video_number);
        tv_sort_sell = (TextView) headerView.findViewById(R.id.tv_sort_sell);
        tv_sort_price = (TextView) headerView.findViewById(R.id.tv_sort_price);
        tv_sort_score = (TextView) headerView.findViewById(R.id.tv_sort_score);
        textViewList = new ArrayList<>();
        textViewList.add(tv_sort_sell);
        textViewList.add(tv_sort_price);
        textViewList.add(tv_sort_score);
        Utils.selectorUtils(textViewList, 0);
        tv_sort_sell.setCompoundDrawables(null, null, getTextDrawableChange(1), null);
        tv_sort_sell.setOnClickListener(this);
        tv_sort_price.setOnClickListener(this);
        tv_sort_score.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logo images are cached in memory and on disk as RGB_565. The launcher icon is shown
        // while loading, for an empty path and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .build();
        VideoStoreBean.DataBean.UserBaseBean userBase = videoStoreData.getUserBase();
        // The photo field is appended to BASE_URL to build the image address.
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + userBase.getUserPhotoHead(), schoolLogo, options);
        tv_name.setText(userBase.getNickName());
        // The store's score comes with the store reply; "0" when it has none.
        if (videoShopData != null) {
            tv_score.setText(videoShopData.getAvgSroce());
        } else {
            tv_score.setText("0");
        }
        // The count comes from the list reply, not from the store reply.
        tv_video_number.setText(videoSellBean.getData().getTotalCount() + "");
        return headerView;
    }

    /**
     * Sort state per column: 0 means inactive, 2 follows a DESC request and 1 follows an ASC
     * request. The same value picks the column's icon through getTextDrawableChange. sellState
     * starts at 1, so the first tap on sell asks for DESC.
     */
    int index = 0;
    int sellState = 1;
    int priceState = 0;
    int scoreState = 0;
    String sortState;

    /**
     * Each tap resets the other two columns to 0, so switching columns always starts with DESC. It
     * also flips the tapped column: state 0 or 1 sends DESC and becomes 2, while state 2 sends ASC
     * and becomes 1. Example: with price at 0, a tap sends DESC and sets it to 2, the next tap
     * sends ASC and sets it to 1, and then tapping sell zeroes price and sends sellCount DESC.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort_sell:
                index = 0;
                priceState = 0;
                scoreState = 0;
                if (sellState == 1 || sellState == 0) {
                    sortState = "DESC";
                    sellState = 2;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "sellCount")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                } else if (sellState == 2) {
                    sortState = "ASC";
                    sellState = 1;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "sellCount")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                }
                tv_sort_sell.setCompoundDrawables(null, null, getTextDrawableChange(sellState), null);
                tv_sort_price.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                tv_sort_score.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                break;
            case R.id.tv_sort_price:
                index = 1;
                sellState = 0;
                scoreState = 0;
                if (priceState == 1 || priceState == 0) {
                    sortState = "DESC";
                    priceState = 2;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "price")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                } else if (priceState == 2) {
                    sortState = "ASC";
                    priceState = 1;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "price")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                }
                tv_sort_sell.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                tv_sort_price.setCompoundDrawables(null, null, getTextDrawableChange(priceState), null);
                tv_sort_score.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                break;
            case R.id.tv_sort_score:
                index = 2;
                sellState = 0;
                priceState = 0;
                if (scoreState == 1 || scoreState == 0) {
                    sortState = "DESC";
                    scoreState = 2;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "score")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                } else if (scoreState == 2) {
                    sortState = "ASC";
                    scoreState = 1;
                    FormBody formBody = new FormBody.Builder()
                            .add("sort", "score")
                            .add("videoStoreId", fkVideoStoreId)
                            .add("sortType", sortState)
                            .build();
                    requestHttp(formBody);
                }
                tv_sort_sell.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                tv_sort_price.setCompoundDrawables(null, null, getTextDrawableChange(0), null);
                tv_sort_score.setCompoundDrawables(null, null, getTextDrawableChange(scoreState), null);
                break;
        }
        // Shown after the request is handed off; MSG_NOTIFY or the failure branch dismisses it.
        // index selects the active column in textViewList, whose order is sell, price, score.
        progressDialog.show();
        Utils.selectorUtils(textViewList, index);
    }

    /**
     * Sort request to the same list endpoint as the load chain, but with no limit field. The reply
     * is parsed where the callback runs and handed to the handler as MSG_NOTIFY.
     */
    private void requestHttp(FormBody formBody) {
        asyncHttp4Post(HttpUrl.VideoRoomList, formBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        toastUtils(getString(R.string.conn_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Gson gson = new Gson();
                videoSortBean = gson.fromJson(result, VideoSellBean.class);
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        });
    }

    /**
     * Maps a column state to its icon: 0 gives icon_nomal, 1 gives icon_check_desc and 2 gives
     * icon_check_asc. Only these three flags are handled; any other flag leaves drawable null when
     * setBounds is reached.
     */
    private Drawable getTextDrawableChange(int flag) {
        Drawable drawable = null;
        if (flag == 0) {
            drawable = getResources().getDrawable(R.mipmap.icon_nomal);
        } else if (flag == 1) {
            drawable = getResources().getDrawable(R.mipmap.icon_check_desc);
        } else if (flag == 2) {
            drawable = getResources().getDrawable(R.mipmap.icon_check_asc);
        }
//此处不加,在设置boundsDrawable会无效果

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }
}

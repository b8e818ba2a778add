/*
 * Shows one video course and lets the user buy, unlock, play or download it. initView binds the
 * views and selects the intro tab. initDatas then sends two independent requests: one for the
 * course detail and one for the store behind it. Their callbacks write into those views, so
 * initView must already have run. The detail reply decides which buttons appear: play and download
 * for a bought course, pay and coupon code otherwise. It also fills the intro fragment and keeps
 * the name and intro for sharing. A successful coupon switches the screen to the bought state; the
 * download button returns a directory through onActivityResult to download(), and play routes to a
 * viewer by teaching type.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.android.text.AfterTextWatcher;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.common.DialogHelper;
import teacher.longke.com.teacher.fragment.VideoComment;
import teacher.longke.com.teacher.fragment.VideoIntro;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallBaseModel;
import teacher.longke.com.teacher.model.ShopDetail;
import teacher.longke.com.teacher.model.VideoDetailModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 视频课程详情
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    OkHttpClient mOkHttpClient = new OkHttpClient();
    TextView name;
    TextView price;
    TextView count;
    TextView orgname;
    TextView intro;
    //工作室
    RelativeLayout gongzuo;
    TextView pay;
    //播放
    TextView play;
    TextView couponCode;
    //评论
    TextView tv_comment;
    //简介
    TextView tv_introduce;
    //下载
    private final static int MSG_DOWN_LOAD_SUCCESS = 2000;
    ImageView download;
    ImageView headImage;
    /**
     * Tab headers in a fixed order, intro at index 0 and comment at index 1; the indices passed to
     * Utils.selectorUtils in initView and onClick depend on this order.
     */
    List<TextView> textViewList;
    /**
     * Created lazily on the first comment-tab click, then reused.
     */
    VideoComment lessonComment;
    /**
     * Created in initView so sendDatas can give it arguments once the detail arrives.
     */
    VideoIntro lessonIntro;
    FragmentManager fragmentManager;
    ProgressBar mProgressBar;
    private ImageView mShare;
    /**
     * Parsed detail reply, null until the first request succeeds; the play listeners and the
     * coupon flow read it later.
     */
    private VideoDetailModel video;
    private ShopDetail shop;

    /**
     * Read from the intent in initDatas; the share click does nothing while this is null or empty.
     */
    private String mVideoCourseId;//分享视频ID
    /**
     * Filled only by the detail callback, so it stays null if that request fails.
     */
    private String mVideoCourseName;//分享视频标题
    private String mVideoCourseIntro;//分享视频简介

    @Override
    public void initView() {
        // Must come before every findViewById below, or the lookups have no views to find.
        setContentView(R.layout.activity_video_details);
        name = (TextView) findViewById(R.id.tv_lesson_name);

        price = (TextView) findViewById(R.id.tv_lesson_price);
        count = (TextView) findViewById(R.id.count);
        orgname = (TextView) findViewById(R.id.tv_name);
        intro = (TextView) findViewById(R.id.tv_intro);
        gongzuo = (RelativeLayout) findViewById(R.id.rl_gongzuo);
        pay = (TextView) findViewById(R.id.pay);
        play = (TextView) findViewById(R.id.play);

        couponCode = (TextView) findViewById(R.id.couponCode);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_introduce = (TextView) findViewById(R.id.tv_details);
        download = (ImageView) findViewById(R.id.iv_down_load);

        headImage = (ImageView) findViewById(R.id.iv_lesson_pic);
        tv_comment.setOnClickListener(this);
        tv_introduce.setOnClickListener(this);
        pay.setOnClickListener(this);
        gongzuo.setOnClickListener(this);
        textViewList = new ArrayList<>();
        textViewList.add(tv_introduce);
        textViewList.add(tv_comment);
        // Marks the intro tab as selected at start, matching the fragment that sendDatas shows
        // later.
        Utils.selectorUtils(textViewList, 0); //负责切换页面
        lessonIntro = new VideoIntro();

        fragmentManager = getSupportFragmentManager();
        mShare = (ImageView) findViewById(R.id.iv_bg_share);
        mShare.setOnClickListener(this);

    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams(HttpUrl.VideoDetail);
        mVideoCourseId = getIntent().getStringExtra("videoCourseId");
        // Without the extra, the request goes out with only userId.
        if (mVideoCourseId != null) {
            params.addBodyParameter("videoCourseId", mVideoCourseId);
        }
        params.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("videodetail", result);
                Gson gson = new Gson();
                // The whole body is mapped onto VideoDetailModel; every later read goes through
                // getData().
                video = gson.fromJson(result, VideoDetailModel.class);
                name.setText(video.getData().getName());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        //设置图片Uri为空或是错误的时候显示的图片
                        .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                        .showImageOnFail(R.mipmap.icon_chat_emoji)
                        .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                        .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                        .build();
                // The photo path in the reply is relative, so BASE_URL is prepended; the options
                // show the emoji icon when the path is empty or the load fails.
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + video.getData().getPhotoUrl(), headImage, options);
                Log.e("buy",video.getData().getIsBuy()+" buy ")
                        ;
                Log.e("status",video.getData().getStatus()+" status ")
                ;

                //已经购买了
                if(video.getData().getIsBuy()==2||video.getData().getIsClassOK()==2){
                    play.setVisibility(View.VISIBLE);
                    download.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            play(video);
                        }
                    });
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getThis(), DownloadSortActivity.class);
                            // Request code 1001 is the one onActivityResult checks before starting
                            // the download.
                            startActivityForResult(intent, 1001);
                        }
                    });
                    pay.setVisibility(View.GONE);
                    couponCode.setVisibility(View.GONE);

                }else if (video.getData().getIsBuy()==1){

                    pay.setVisibility(View.VISIBLE);
                    play.setVisibility(View.GONE);     //还没有购买
                    download.setVisibility(View.INVISIBLE);
                    // Price text is set only for an unbought course, e.g. a price of 99 shows
                    // "¥99".
                    price.setText("¥" + video.getData().getPrice());
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //付款
                            Intent intent = new Intent(context
                                    , CommitOrderActivity.class);
                            // Forwards the same extra this activity was started with, read again
                            // from the intent.
                            intent.putExtra("videoCourseId", getIntent().getStringExtra("videoCourseId"));
                            startActivity(intent);

                        }
                    });

                    //优惠码
                    couponCode.setVisibility(View.VISIBLE);
                    couponCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the course id from the server reply, not the intent extra.
                            showDialog_useCourseCouponCode(video.getData().getId());
                        }
                    });

                }

                // Runs for every buy state, after the branch above.
                count.setText(video.getData().getSellCount() + "人已学习");
                // Puts the filled intro fragment into the frame, replacing whatever tab content
                // was there.
                sendDatas(video);
                // The share button is shown only after the details load; name and intro are stored
                // next for VideoCourseShareActivity.
                mShare.setVisibility(View.VISIBLE);
                mVideoCourseName = video.getData().getName();
                mVideoCourseIntro = video.getData().getIntro();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });

        // Sent right after the first request without waiting for it. The two callbacks write
        // different views, so either may finish first.
        RequestParams param = new RequestParams(HttpUrl.ShopDetail);
        Log.e("we", String.valueOf(getIntent().getStringExtra("orgDetailId")));
        // The store id comes from the orgDetailId extra, which onClick also forwards to
        // SchoolDetailsActivity.
        if (getIntent().getStringExtra("orgDetailId") != null)
            param.addBodyParameter("videoStoreId", getIntent().getStringExtra("orgDetailId"));
        x.http().post(param, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("aa", result);
                Gson gson = new Gson();
                shop = gson.fromJson(result, ShopDetail.class);
                // Publisher nickname and intro come from the userBase object nested in the store
                // data.
                orgname.setText(shop.getData().getUserBase().getNickName());
                intro.setText(shop.getData().getUserBase().getIntro());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolves the DownloadSortActivity request. A cancelled pick sends nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The key DownloadSortActivity puts the chosen directory under; download() passes it
            // on to the server unchanged.
            String dirName = data.getStringExtra("dirName");
            download(dirName);
        }
    }

    /**
     * 使用优惠码
     */
    private void showDialog_useCourseCouponCode(final String id) {
        // The dialog hands the entered text to afterTextChanged, which trims it and either warns
        // or submits it.
        DialogHelper.showDialog_Input(getThis(), "使用优惠码", null, "请输入优惠码", new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String c = s.toString().trim();
                // Whitespace-only input trims to "" and only shows the warning; no request is
                // sent.
                if (c.length() == 0) {
                    toastUtils("请输入优惠码!");
                } else {
                    net_useCourseCouponCode(id, c);
                }
            }
        });
    }

    /**
     * 申请使用优惠码
     */
    private void net_useCourseCouponCode(String id, String couponCode) {
        // Sends course id, user id and the trimmed code; the reply body is a Boolean.
        HttpUtils.asyncHttp4Post(
                HttpUrl.useCourseCouponCode,
                MyParams.create("courseId", id)
                        .add("userId", SharedUtil.getString(context, "USERID"))
                        .add("couponCode", couponCode)
                        .build(),
                new MyCallBack<Boolean>() {
                    @Override
                    public TypeToken getType() {
                        // Gives MyCallBack the type CallBaseModel<Boolean>, so onResponse receives
                        // the unwrapped Boolean.
                        return new TypeToken<CallBaseModel<Boolean>>() {
                        };
                    }

                    @Override
                    public void onResponse(Boolean data) {
                        // Null or false changes nothing on screen. True repeats the bought-state
                        // setup from initDatas: the same visibilities and listeners.
                        if (data != null && data) {
                            toastUtils("使用成功!");
                            play.setVisibility(View.VISIBLE);
                            download.setVisibility(View.VISIBLE);

                            pay.setVisibility(View.GONE);
                            // Qualified because the couponCode parameter shadows the field of the
                            // same name.
                            VideoDetailActivity.this.couponCode.setVisibility(View.GONE);

                            play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    play(video);
                                }
                            });
                            download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getThis(), DownloadSortActivity.class);
                                    startActivityForResult(intent, 1001);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The message from the failed call is shown as a toast.
                        toastUtils(msg);
                    }
                });
    }

    /**
     * 没有特殊 是下载接口
     */
    public void download(String dirName) {
        // Asks the server to record a download for this user, directory and course; no file is
        // written on the device here.
        RequestParams params = new RequestParams(HttpUrl.DownloadVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("dirName", dirName);
        params.addBodyParameter("videoCourseId", getIntent().getStringExtra("videoCourseId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("down", result);
                // Decided by substring alone: any body containing the characters 500 shows the
                // failure toast, and every other body shows the success toast.
                if (result.contains("500")) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Fetches BASE_URL plus videoUrl with OkHttp and writes the bytes under external storage in a
     * video folder. A null URL only shows an error toast.
     */
    private void downLoadVideo(final String videoUrl) {
        if (videoUrl == null) {
            // Wrapped in runOnUiThread, so the toast is safe to show whichever thread calls this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "错误的播放地址", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //构造请求
            Request request = new Request.Builder().url(HttpUrl.BASE_URL + videoUrl).build();
            //构造okHttpClient
            OkHttpClient okHttpClient = new OkHttpClient();
            //生成call并加入请求队列，同步方法为execute()
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs enqueue callbacks off the main thread, so the toast is posted
                    // back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "网络错误,下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //获取流
                    InputStream inputStream = response.body().byteStream();
                    String format = videoUrl;
                    System.out.println(format);
                    if (format != null) {
                        // The extension is the text after the last dot, e.g. "v/clip.mp4" becomes
                        // ".mp4". A URL without any dot becomes "." plus the whole string, e.g.
                        // "clip" becomes ".clip".
                        String[] split = format.split("\\.");
                        format = "." + split[split.length - 1];
                    }
                    try {
                        // 文件夹路径
                        File dirPath = new File(Environment.getExternalStorageDirectory()
                                + "/video");
                        if (!dirPath.exists()) {
                            // mkdir creates only this last folder; the external storage root must
                            // already exist.
                            dirPath.mkdir();
                        }
                        // The current time in milliseconds names the file, so later downloads get
                        // new names instead of overwriting.
                        File file = new File(dirPath + "/" + System.currentTimeMillis() + format);  //路径可自定义
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        // Copies up to 2048 bytes per read until read returns -1 at the end of the
                        // stream.
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);///保存到本地
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.i("VideoDetailsActivity", "IOException");
                        e.printStackTrace();
                    }
                    Log.d("VideoDetailsActivity", "文件下载成功");
                    // mHandler was built on the thread that created the activity, so its toast
                    // runs on the main thread.
                    mHandler.sendEmptyMessage(MSG_DOWN_LOAD_SUCCESS);
                }
            });
        }
    }

    /**
     * Dispatches on msg.what: 1 sets the progress bar to arg1, MSG_DOWN_LOAD_SUCCESS shows a
     * toast, and any other value is passed on unchanged.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    mProgressBar.setProgress(rate);
                    break;
                case MSG_DOWN_LOAD_SUCCESS:
                    Toast.makeText(context, "已成功下载", Toast.LENGTH_SHORT).show();
                    break;
            }

            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Copies eight text fields of the detail into a Bundle, sets it as lessonIntro's arguments and
     * shows lessonIntro in the detail frame.
     */
    private void sendDatas(VideoDetailModel video) {
        Log.e("eee", video.getData().getIntro() + " fff");
        Bundle bundle = new Bundle();
        bundle.putString("intro", video.getData().getIntro());
        bundle.putString("fit", video.getData().getFitPeople());
        bundle.putString("orgName", video.getData().getOrgName());
        bundle.putString("orgIntro", video.getData().getOrgIntro());
        bundle.putString("teacherName", video.getData().getTeacherName());
        bundle.putString("teacherIntro", video.getData().getTeacherIntro()
        );
        bundle.putString("orgPhotoUrl", video.getData().getOrgPhotoUrl());
        bundle.putString("teacherPhotoUrl", video.getData().getTeacherPhotoUrl());
        lessonIntro.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.frame_detail_video, lessonIntro).commit();


    }
    /**
     * Posts a play request first and opens a viewer only when it succeeds. On failure nothing
     * opens beyond HttpCallBack's own handling.
     */
    private void play(final VideoDetailModel video){
        RequestParams params = new RequestParams(HttpUrl.PlayVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("videoCourseId", video.getData().getId());
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("qq", result);
                // Type 3 opens the URL in WebActivity, type 2 opens VideoPlayActivity in audio
                // mode, and any other type, e.g. 1, takes the else branch with course id and URL
                // extras.
                if (video.getData() != null
                        && video.getData().getTeachingType() == 3) {//在线文档
                    WebActivity.start(getThis(), "在线文档", video.getData().getVideoUrl());
                } else if (video.getData() != null
                        && video.getData().getTeachingType() == 2) {//音频
                    VideoPlayActivity.start(getThis(), video.getData().getVideoUrl(),
                            true);
                } else {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("videoCourseId", video.getData().getId());
                    intent.putExtra("videoUrl", video.getData().getVideoUrl());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // pay is registered here in initView but has no case below, so its clicks do nothing until
        // initDatas gives it its own listener.
        switch (view.getId()) {
            case R.id.rl_gongzuo:
                Intent intent = new Intent(context, SchoolDetailsActivity.class);
                intent.putExtra("orgDetailId", getIntent().getStringExtra("orgDetailId"));
                startActivity(intent);
                break;

            case R.id.tv_details:  //简介
                Utils.selectorUtils(textViewList, 0);
                if (lessonIntro == null) {
                    lessonIntro = new VideoIntro();
                }
                // Reuses the intro fragment together with the arguments sendDatas already set on
                // it.
                fragmentManager.beginTransaction().replace(R.id.frame_detail_video, lessonIntro).commit();
                break;
            case R.id.tv_comment: //评论
                Utils.selectorUtils(textViewList, 1);
                // The comment fragment is created once and kept, so switching tabs back and forth
                // reuses the same instance.
                if (lessonComment == null) {
                    lessonComment = new VideoComment();
                }
                fragmentManager.beginTransaction().replace(R.id.frame_detail_video, lessonComment).commit();
                break;
            case R.id.iv_bg_share:
                // Name and intro may still be null here if the detail request has not finished or
                // failed.
                if (!TextUtils.isEmpty(mVideoCourseId)) {
                    VideoCourseShareActivity.start(getThis(), mVideoCourseId,
                            mVideoCourseName, mVideoCourseIntro);
                }
                break;
        }
    }
}

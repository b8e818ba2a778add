/*
 * Plays a course video full screen in the same way as PlayVideo. The "videoUrl" extra is appended
 * to HttpUrl.BASE_URL and started in a VideoView with media controls, with no empty-URL check.
 * Right after starting, play() posts the stored user id and the "videoCourseId" extra to the
 * PlayVideo endpoint through xUtils and logs the reply. Nothing on screen depends on that request.
 */
package teacher.longke.com.teacher.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 播放视频课程类
 */

public class PlayVideoActivity extends BaseActivity {
    VideoView videoView;
    @Override
    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playvideo);
        videoView=(VideoView)findViewById(R.id.video);
        String videoUrl=getIntent().getStringExtra("videoUrl");
        // A missing extra is concatenated as the text "null" after the base URL.
        Uri videoURI = Uri.parse(HttpUrl.BASE_URL+videoUrl );

        //使用MediaController控制视频的播放
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //加载需要播放的视频
        videoView.setVideoURI(videoURI);
        videoView.start();
        // Sent right after start, so the request does not wait for the video to load or finish.
        play();
    }
    private void play() {
        // fkUserId comes from the "USERID" entry read by SharedUtil, and videoCourseId comes from
        // the intent.
        RequestParams requestParams = new RequestParams(HttpUrl.PlayVideo);
        //获取用户的信息的id
        requestParams.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        requestParams.addBodyParameter("videoCourseId", getIntent().getStringExtra("videoCourseId"));
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply is only logged, and errors go to HttpCallBack's default handling.
                Log.e("qq",result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = this.getWindowManager();
        int mwidth = wm.getDefaultDisplay().getWidth();
        int mHeight = wm.getDefaultDisplay().getHeight();
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHeight, mwidth);
            videoView.setLayoutParams(params);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Same 16:9 portrait sizing: a width of 720 gives a height of 405.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mwidth, (mwidth*9/16));
            videoView.setLayoutParams(params);
        }
    }

    @Override
    public void initDatas() {

    }
    /**
     * Only shows a "playback finished" toast.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Toast.makeText(PlayVideoActivity.this.context, "播放完成了", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}

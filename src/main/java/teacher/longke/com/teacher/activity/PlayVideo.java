/*
 * Plays a remote video full screen. The "videoUrl" extra is appended to HttpUrl.BASE_URL and
 * loaded into a VideoView with standard media controls, and playback starts at once. An empty
 * extra shows a toast and leaves the player unloaded. onConfigurationChanged resizes the view on
 * rotation, and a toast marks the end of playback.
 */
package teacher.longke.com.teacher.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;

public class PlayVideo extends BaseActivity {
    VideoView videoView;
    @Override
    public void initView() {

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playvideo);
        videoView=(VideoView)findViewById(R.id.video);
        String videoUrl=getIntent().getStringExtra("videoUrl");

        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(context, "视频资源为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extra is joined to the base with no separator added, so it must carry any slash the
        // base needs.
        Uri videoURI = Uri.parse(HttpUrl.BASE_URL+videoUrl );

        //使用MediaController控制视频的播放
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //加载需要播放的视频
        videoView.setVideoURI(videoURI);
        videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = this.getWindowManager();
        // Display size is read as reported after the rotation.
        int mwidth = wm.getDefaultDisplay().getWidth();
        int mHeight = wm.getDefaultDisplay().getHeight();
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape the height value is passed as the view's width and the width value as
            // its height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHeight, mwidth);
            videoView.setLayoutParams(params);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait keeps a 16:9 box: a width of 1080 gives a height of 1080*9/16 = 607 after
            // integer division.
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
            Toast.makeText(PlayVideo.this.context, "播放完成了", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}

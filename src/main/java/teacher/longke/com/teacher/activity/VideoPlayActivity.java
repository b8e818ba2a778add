/*
 * All work happens in initView. It reads the extras, switches the title and shows the audio label
 * for audio lessons, and resolves a relative path against BASE_URL. It then attaches a
 * MediaController anchored to the VideoView and starts playback, so one VideoView plays both video
 * and audio. initDatas does nothing, and onDestroy stops playback.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;

/**
 * 视频/音频播放. Extras: "videoUrl" (a path under BASE_URL, or a full http address) and
 * "isAudio" (set by start(..., true) for audio lessons). "videoCourseId", passed by the video
 * course screen, is not needed here: that screen reports the play itself before it starts this one.
 */
public class VideoPlayActivity extends BaseActivity {

    VideoView videoView;
    TextView title, audio;

    /**
     * The intent carries only the url and the audio flag.
     */
    public static void start(Context context, String videoUrl, boolean isAudio) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("isAudio", isAudio);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_play);
        videoView = (VideoView) findViewById(R.id.video);
        title = (TextView) findViewById(R.id.tv_title);
        audio = (TextView) findViewById(R.id.tv_audio);

        // Audio reuses the video layout; only the title and the tv_audio label change.
        if (getBooleanExtra("isAudio")) {
            title.setText("音频播放");
            audio.setVisibility(View.VISIBLE);
        }

        String videoUrl = getStringExtra("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(context, "视频资源为空", Toast.LENGTH_SHORT).show();
            // Returns with nothing playing; the screen stays open on an empty player, and
            // onDestroy still stops the bound view.
            return;
        }
        // 服务器返回的是相对路径
        if (!videoUrl.startsWith("http")) {
            videoUrl = HttpUrl.BASE_URL + videoUrl;
        }

        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Only toasts; the screen stays on the finished clip.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(context, "播放完成了", Toast.LENGTH_SHORT).show();
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void onDestroy() {
        // Runs before super so the player behind the VideoView is released while the activity
        // still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

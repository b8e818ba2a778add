/*
 * Press-and-hold on tv_record drives recording: ACTION_DOWN calls startRecord, and ACTION_UP or
 * ACTION_CANCEL calls stopRecord. onPause also calls stopRecord, so leaving mid-recording ends the
 * clip. Both methods use the same cache file, voice_reply.amr, and share recorder and startTime.
 * voiceFile is set only after a clip of at least one second stops cleanly, and the send button
 * refuses to post until then. reply uploads the clip as multipart; when errcode is 0 it returns to
 * CommitActivity, passing on this screen's extras.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 语音回复: the teacher holds the button to record, releases it to stop, then sends the clip as
 * the reply to one homework answer. Extras "homeworkId" and "answerId", as for the text reply
 * (FontHomeWorkActivity).
 */
public class VoiceActivity extends BaseActivity {

    TextView record, status, commit;
    private ProgressDialog progressDialog;
    /**
     * Non-null only between a successful start and the next stopRecord; stopRecord treats null as
     * "not recording".
     */
    private MediaRecorder recorder;
    /**
     * 录音文件, null until a clip of at least one second has been recorded
     */
    private File voiceFile;
    /**
     * elapsedRealtime at start: monotonic, so changing the wall clock does not distort the
     * measured length.
     */
    private long startTime;

    @Override
    public void initView() {
        setContentView(R.layout.activity_voice);
        record = (TextView) findViewById(R.id.tv_record);
        status = (TextView) findViewById(R.id.tv_status);
        commit = (TextView) findViewById(R.id.tv_commit);
        setLister();
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume; it cannot be cancelled, so the teacher cannot dismiss it while
        // the upload is running.
        progressDialog = new ProgressDialog(VoiceActivity.this);
        progressDialog.setMessage("数据提交中,请稍后~!");
        progressDialog.setCancelable(false);
    }

    private void setLister() {
        record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        break;
                }
                // Returning true for every event is what lets the view receive UP and CANCEL after
                // DOWN.
                return true;
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks sending before a valid recording, or after the cache file has been
                // removed.
                if (voiceFile == null || !voiceFile.exists()) {
                    Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.show();
                reply();
            }
        });
    }

    private void startRecord() {
        // Clears the previous clip first, so a failed or too-short new attempt also disables
        // sending; each recording overwrites the same file.
        voiceFile = null;
        File file = new File(getCacheDir(), "voice_reply.amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            status.setText("录音失败,请检查录音权限");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        record.setText("松开 结束");
        status.setText("正在录音...");
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        record.setText("按住 录音");
        // Whole seconds, truncated: 1999 ms gives 1 and is kept, while 999 ms gives 0 and is
        // rejected as too short.
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop() 会抛出异常
            ok = false;
        }
        // Released whether or not stop() succeeded, so the microphone is always freed.
        recorder.release();
        recorder = null;
        if (!ok || seconds < 1) {
            status.setText("录音时间太短,请重新录音");
            return;
        }
        // Same path startRecord wrote to; only now does sending become possible.
        voiceFile = new File(getCacheDir(), "voice_reply.amr");
        status.setText("已录音" + seconds + "秒,点击发送");
    }

    private void reply() {
        RequestParams params = new RequestParams(HttpUrl.TeacherReply);
//      家庭作业回复
//        参数：fkTeacherId（老师id），fkHomeworkAnswerId（回答id），type(2 语音)，content，uploadFile（语音文件）
        params.addBodyParameter("fkTeacherId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("fkHomeworkAnswerId", getIntent().getStringExtra("answerId"));
        params.addBodyParameter("type", "2");
        params.addBodyParameter("content", "");
        params.addBodyParameter("uploadFile", voiceFile, "audio/amr");
        params.setMultipart(true);

        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                progressDialog.dismiss();
                // Expects "errcode" and "msg" in the reply; a missing field or a non-JSON body
                // throws inside onSuccess, and xUtils routes that to onError, which shows "发送失败".
                JsonObject json = new JsonParser().parse(result).getAsJsonObject();
                if (json.get("errcode").getAsInt() != 0) {
                    Toast.makeText(context, json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                // 回到作业详情并重新加载回复列表: CLEAR_TOP closes the detail screen under this one
                // and opens it again with the same homework and answer
                Intent intent = new Intent(context, CommitActivity.class);
                intent.putExtras(getIntent()); // homeworkId, answerId and the student's photo, name, date
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressDialog.dismiss();
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A clip held for a second or more before the pause is kept and can still be sent after
        // returning.
        stopRecord();
    }
}

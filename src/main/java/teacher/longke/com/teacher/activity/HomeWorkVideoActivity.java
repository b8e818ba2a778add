/*
 * Publishes a video homework for a course in two requests. A pick from AllVideos returns a local
 * file path in onActivityResult, and that path is shown as a thumbnail. Commit posts the course
 * id, the stored USERID, type "2" and the typed text to AddHomeWork. uploadVideo then sends the
 * file as multipart form data tied to the record id from that reply. The progress dialog built in
 * onResume stays up across both requests. It is closed on a request error, on an unreadable create
 * reply, or when the upload reply arrives, and that reply decides whether CommitActivity opens.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HomeWorkVideoActivity extends BaseActivity implements View.OnClickListener {
    private ResponseMsgBean responseMsgBean;
    EditText reply;
    TextView commit;
    ImageView add;
    ProgressBar pb;
    TextView num;
    /**
     * Rebuilt in every onResume and not cancellable, so the screen stays blocked until a callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_homework);
        commit = (TextView) findViewById(R.id.tv_commit);
        reply = (EditText) findViewById(R.id.tv_reply);
        add = (ImageView) findViewById(R.id.add);
        pb = (ProgressBar) findViewById(R.id.pb);
        num = (TextView) findViewById(R.id.tv_num);
        reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200; for example, 37 characters
                // read "37/200". The toast only warns, and this watcher does not shorten the text.
                num.setText(s.length() + "/200");
                //判断长度
                if (s.length() >= 200) {
                    Toast.makeText(getApplicationContext(), "输入字数不能大于200", Toast.LENGTH_SHORT).show();
                }
            }
        });
        add.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("视频上传中,请耐心等待~~~!");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                Intent intent = new Intent(this, AllVideos.class);
                // Request code 1 is sent, but onActivityResult switches only on resultCode and
                // never checks the request code.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_commit:
                // The homework is created only with a video to upload for it.
                if (url == null) {
                    Toast.makeText(context, "请选择视频", Toast.LENGTH_SHORT).show();
                    break;
                }
                progressDialog.show();
                pb.setVisibility(View.VISIBLE);
                RequestParams requestParams = new RequestParams(HttpUrl.AddHomeWork);
                requestParams.addBodyParameter("courseId", getIntent().getStringExtra("courseId"));
                requestParams.addBodyParameter("teacherId", SharedUtil.getString(context,"USERID"));
                requestParams.addBodyParameter("type", "2");
                // An empty box still sends a content parameter, as an empty value, rather than
                // leaving it out.
                if (TextUtils.isEmpty(reply.getText().toString())) {
                    requestParams.addBodyParameter("content", "");
                } else {
                    requestParams.addBodyParameter("content", reply.getText().toString());
                }
                // The upload starts only from onSuccess, so it always runs after the homework
                // record exists and can use its id.
                x.http().post(requestParams, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        pb.setVisibility(View.GONE);
                        Log.e("res", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data = json.getJSONObject("data");
                            // The upload needs the "id" of the record just created; if the
                            // response has no data or id, no upload starts and the dialog closes.
                            uploadVideo(data.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        progressDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Local file path from AllVideos. It stays null until a pick returns RESULT_OK, and each later
     * pick replaces it.
     */
    private String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, leaves url and the thumbnail as they
        // were.
        switch (resultCode) {
            case RESULT_OK:
                // url is kept for uploadVideo, which builds the upload File from it.
                url = data.getStringExtra("url");
                // Builds a 400 by 400 micro thumbnail from the chosen file for the add button.
                Bitmap bitmap = getVideoBitmap(url, 400, 400, MediaStore.Images.Thumbnails.MICRO_KIND);
                add.setImageBitmap(bitmap);
                break;
        }
    }

    public void uploadVideo(final String id) {
        // The file part is always labelled with this media type, whatever the file's extension;
        // file.getName() gives the part's filename.
        MediaType MEDIA_TYPE_MP4 = MediaType.parse("application/mp4");
        File file = new File(url);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "video")
                .addFormDataPart("filePurpose", "imageCourseHomeworkIssueVideo")
                .addFormDataPart("fkPurposeId", id)
                .addFormDataPart("uploadFile", file.getName(), RequestBody.create(MEDIA_TYPE_MP4, file))
                .build();
        // The upload base comes from the teacher.upload.url system property, with a fixed server
        // as fallback, and /file/uploadFile is appended.
        String urls = System.getProperty("teacher.upload.url", "http://203.0.113.19:8080/skl") + "/file/uploadFile";
        Request request = new Request.Builder().url(urls).post(requestBody).build();
        // enqueue runs the call on OkHttp's background threads, so onResponse posts its UI work
        // through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e + "::::::::::::::::::");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here; only a 2xx reply with errcode 0 opens the next
                // screen, an error status or message leaves this one open with a toast.
                String result = response.body().string();
                Gson gson = new Gson();
                // responseMsgBean is a field read by the Runnable below. It holds the parsed
                // reply, or null for a non-2xx status, which run() then reports as a failed
                // upload.
                responseMsgBean = response.isSuccessful() ? gson.fromJson(result, ResponseMsgBean.class) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (responseMsgBean == null || responseMsgBean.getErrcode() != 0) {
                            Toast.makeText(context, responseMsgBean == null ? "上传失败" : responseMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(context, CommitActivity.class);
                        // The next screen receives the created record's id. finish() removes this
                        // form, so pressing back does not return to it.
                        intent.putExtra("homeworkId", id);
                        context.startActivity(intent);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Makes a video frame thumbnail of the given kind, then scales and crops it to width by
     * height. OPTIONS_RECYCLE_INPUT recycles the first, intermediate bitmap.
     */
    public Bitmap getVideoBitmap(String filePath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

}

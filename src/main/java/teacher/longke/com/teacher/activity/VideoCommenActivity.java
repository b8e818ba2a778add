/*
 * Lets the user rate a video course and write a comment, then posts both to the course comment
 * endpoint. initDatas reads the course id from the intent and the user id from shared preferences.
 * onResume prepares the progress dialog. onComment, tapped from the layout, checks the text, sends
 * the form, and handles the reply on the main thread. A reply with errcode 0 closes the screen;
 * any other outcome keeps it open with a message.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.SharedUtil;

public class VideoCommenActivity extends BaseActivity {

    private EditText et_comment;
    private RatingBar rating_bar;
    private ProgressDialog progressDialog;
    private String score;
    private String videoCourseId;
    private String userId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_video_commen);
        rating_bar=(RatingBar)findViewById(R.id.rating_bar);
        et_comment=(EditText)findViewById(R.id.et_comment);
    }

    @Override
    public void initDatas() {
        videoCourseId = getIntent().getStringExtra("videoCourseId");
        userId = SharedUtil.getString(this, "USERID");

    }

    @Override
    protected void onResume() {
        super.onResume();
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score=rating+"";
            }
        });
        // The dialog is rebuilt on each resume, before the screen takes taps, so onComment finds
        // one ready.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_load_datas));
    }

    /**
     * Public and taking a View, the form a layout onClick attribute calls.
     */
    public void onComment(View view){
        String content = et_comment.getText().toString();
        float rating = rating_bar.getRating();
        // Empty text only shows a toast, and no request is sent.
        if(TextUtils.isEmpty(content)){
            toastUtils("请填写评价内容");
        }else{
            progressDialog.show();
            FormBody formBody
                    = new FormBody.Builder()
                    .add("videoCourseId",videoCourseId)
                    .add("userId",userId)
                    .add("content",content)
                    .add("score",rating+"")
                    .build();
            asyncHttp4Post(HttpUrl.BASE_URL + "/videoCourse/addCourseComment", formBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp callbacks run off the main thread, so every dialog and toast change
                    // is posted with runOnUiThread.
                    VideoCommenActivity.this.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            toastUtils(getString(R.string.conn_error));
                        }
                    });
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // onFailure does not read its exception argument, so the null passed for a
                    // non-success status only leads to the connection-error toast.
                    if (response.isSuccessful()) {
                        // An OkHttp body can be read only once, so its text is kept in result.
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            String errcode = jsonObject.optString("errcode");
                            final String msg = jsonObject.optString("msg");
                            // errcode "0" means success and finishes the screen. Any other code
                            // shows the server's msg and keeps the form for another try.
                            if("0".equals(errcode)){
                                VideoCommenActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        toastUtils("评价成功");
                                        finish();
                                    }
                                });

                            }else{
                                VideoCommenActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        toastUtils(msg);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, and the progress
                            // dialog stays open.
                            e.printStackTrace();
                        }
                    } else {
                        // An error status is shown as a failed request.
                        onFailure(call, null);
                    }
                }
            });
        }
    }
}

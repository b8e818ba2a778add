/*
 * Lets a teacher write a text reply to a student's homework answer and post it to the reply
 * endpoint. Tapping commit shows a blocking progress dialog and sends the teacher id from shared
 * preferences, the "answerId" extra, a fixed type and the typed text. A text watcher keeps an
 * "n/200" counter beside the box. When the server answers with errcode 0, the screen passes its
 * own intent extras to CommitActivity and closes.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class FontHomeWorkActivity extends BaseActivity {


    EditText content;
    TextView num, commit;
    /**
     * Built in onResume, so it exists before the commit button can be tapped. It is not
     * cancelable, so each request callback has to dismiss it or it stays on screen.
     */
    private ProgressDialog progressDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_commit_fonthomework);
        content = (EditText) findViewById(R.id.tv_reply);
        num = (TextView) findViewById(R.id.tv_num);
        commit = (TextView) findViewById(R.id.tv_commit);
        setLister();

    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is made on every resume. setCancelable(false) means the back key cannot
        // close it, which leaves dismissal to the success and error callbacks.
        progressDialog = new ProgressDialog(FontHomeWorkActivity.this);
        progressDialog.setMessage("数据提交中,请稍后~!");
        progressDialog.setCancelable(false);
    }

    private void reply() {
        // The request carries four body fields, and type is always "1". The teacher id comes from
        // the "USERID" preference and the answer id from the launching intent.
        RequestParams params = new RequestParams(HttpUrl.TeacherReply);
//      家庭作业回复
//        参数：fkTeacherId（老师id），fkHomeworkAnswerId（回答id），type，content（评论内容）

        params.addBodyParameter("fkTeacherId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("fkHomeworkAnswerId", getIntent().getStringExtra("answerId"));
        params.addBodyParameter("type", "1");

        // An empty box still sends a "content" field, as an empty string, so the request always
        // has all four fields. Whether an empty reply is accepted is left to the server.
        if (TextUtils.isEmpty(content.getText().toString())) {
            params.addBodyParameter("content", "");
        } else {
            params.addBodyParameter("content", content.getText().toString());
        }

        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // After success the reply screen is replaced by CommitActivity, which gets the
                // same homework and answer ids; a refused reply shows the server's message here.
                progressDialog.dismiss();
                ResponseMsgBean bean = new Gson().fromJson(result, ResponseMsgBean.class);
                // errcode 0 means the reply was stored. Any other value keeps the screen open so
                // the teacher can retry.
                if (bean.getErrcode() != 0) {
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, CommitActivity.class);
                intent.putExtras(getIntent()); // homeworkId, answerId and the student's photo, name, date
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or server failure the dialog is closed without a message, and the
                // typed text stays for another try.
                progressDialog.dismiss();
            }
        });

    }

    private void setLister() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the request starts, so it covers the screen while the
                // post is in flight.
                progressDialog.show();
                reply();
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 150 characters shows "150/200". The toast fires on every change
                // while the length is 200 or more, so each further key at 200 or 201 shows it
                // again. The watcher only reports the length and does not shorten the text.
                num.setText(editable.length() + "/200");
                if (editable.length() >= 200) {
                    Toast.makeText(getApplicationContext(), "输入字数不能大于200", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

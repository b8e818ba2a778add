/*
 * Collects free-text feedback and posts it, together with the stored user id, to the Advise
 * endpoint through xUtils. A text watcher keeps a live "n/200" counter under the field. Tapping
 * the commit view runs the upload, and the screen closes once the server's JSON reply carries a
 * msg to show.
 */
package teacher.longke.com.teacher.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class RetroactionActivity extends BaseActivity implements View.OnClickListener {
    TextView commit;
    TextView num;
    EditText advise;

    @Override
    public void initView() {
        setContentView(R.layout.activity_advise_retroaction);
        commit = (TextView) findViewById(R.id.commit);
        num= (TextView) findViewById(R.id.tv_num);
        advise= (EditText) findViewById(R.id.tv_advise);
        commit.setOnClickListener(this);
        setLister();
    }

    /**
     * Registered once from initView; only afterTextChanged does any work.
     */
    private void setLister() {
        advise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters after every edit: for example, 37 typed characters show
                // "37/200".
                num.setText(editable.length()+"/200");
                // The warning also fires at exactly 200 and does not trim the text, so each
                // further edit at or past that length shows it again.
                if (editable.length()>=200){
                    Toast.makeText(getApplicationContext(),"输入字数不能大于200",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initDatas() {

    }
    private void advise(){
        RequestParams params = new RequestParams(HttpUrl.Advise);
        // The user id is added before the emptiness check; when the field is empty the params are
        // simply dropped.
        params.addBodyParameter("userId", SharedUtil.getString(context,"USERID"));
        // Only zero-length text is rejected; spaces alone are sent as content.
        if (TextUtils.isEmpty(advise.getText().toString())){
            Toast.makeText(context,"意见不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            params.addBodyParameter("content",advise.getText().toString());
        }
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("ress",result);
                try {
                    // Any reply with a msg key closes the screen, whatever else it holds. A body
                    // that is not JSON, or that has no msg, lands in the catch and leaves the
                    // screen open.
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(context,object.getString("msg"),Toast.LENGTH_SHORT).show();
                    RetroactionActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
            }
        });
    }

    /**
     * Only the commit view is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.commit:
                advise();
                break;
        }
    }
}

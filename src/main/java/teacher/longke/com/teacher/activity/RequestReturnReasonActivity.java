/*
 * Sends a return request for one order and reports the server's answer. The order id arrives with
 * the launching intent and the reason is typed by the user. onRequest posts both as a form and
 * parses the JSON reply. The progress dialog is built in initView and stays up for the whole round
 * trip, and each reply path takes it down again on the UI thread.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class RequestReturnReasonActivity extends BaseActivity{
    private EditText et_reason;
    private ProgressDialog progressDialog;
    /**
     * Read once in initDatas from the intent extra "orderId" and sent unchanged as the orderId
     * form field.
     */
    private String orderId;
    /**
     * Kept as a field so that the Runnables posted to the UI thread can still read the parsed
     * reply after onResponse has returned.
     */
    private ResponseMsgBean msgInfoBean;


    @Override
    public void initView() {
        setContentView(R.layout.activity_request_back);
        et_reason = (EditText) findViewById(R.id.et_reason);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_load_datas));
    }

    @Override
    public void initDatas() {
        orderId = getIntent().getStringExtra("orderId");
    }

    /**
     * Click handler for the submit view. The dialog is shown before the check, so the empty path
     * has to dismiss it again. Only zero-length text is rejected; a reason made only of spaces is
     * sent.
     */
    public void onRequest(View view){
        progressDialog.show();
        String refundReason = et_reason.getText().toString();
        if(TextUtils.isEmpty(refundReason)){
            progressDialog.dismiss();
            Toast.makeText(context, "请输入退货原因", Toast.LENGTH_SHORT).show();
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("orderId", orderId)
                .add("refundReason",refundReason)
                .build();
        // Each branch does its dialog and toast work through runOnUiThread, so it runs on the UI
        // thread whichever thread delivers the callback.
        asyncHttp4Post(HttpUrl.ORDER_REQUEST_BACK_REASON, body, new okhttp3.Callback() {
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
                msgInfoBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
                // An empty or unreadable body is a failure and keeps the screen open. Both other
                // branches dismiss, show the server message and close the screen; only the
                // errcode string "0" counts as success.
                if (msgInfoBean == null) {
                    // Reuses the network-failure branch, so the user sees the connection-error
                    // toast. The raw body is carried as the exception message but is never shown.
                    onFailure(call, new IOException(result));
                } else if("0".equals(msgInfoBean.getErrcode())){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context,msgInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context,msgInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }


            }
        });
    }
}

/*
 * Daily sign-in screen for points. initDatas asks Sign for today's state for the stored USERID and
 * keeps the parsed SignModel in model. A tap on the sign-in button reads model: when isSign is
 * "true" it shows a warning, and when it is "false" it posts AddSign. Either AddSign reply calls
 * checkSign again to refresh model. A success also adds 2 to total and shows the new value.
 */
package teacher.longke.com.teacher.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.SignModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.StatusBarUtils;

public class JiFenActivity extends BaseActivity implements View.OnClickListener {

    TextView qiandao, show;
    SignModel model;
    /**
     * Starts at 0 and this class only adds to it, 2 per successful sign-in; for example, two
     * successes show 4.
     */
    int total;

    @Override
    public void initView() {
        setContentView(R.layout.activity_jifen);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.jifenBackground);
        qiandao = (TextView) findViewById(R.id.tv_qiandao);
        show = (TextView) findViewById(R.id.show_jifen);
        qiandao.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // The button relies on model filled by this request; until a reply holds today's state
        // a tap does nothing.
        checkSign();
    }

    //判断今天是否已经签到.
    private void checkSign() {
        RequestParams requestParams = new RequestParams(HttpUrl.Sign);
        requestParams.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
        // onError does nothing, so model keeps whatever it held before, which may be null.
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("res", result);
                Gson gson = new Gson();
                // Each reply replaces model. A reply without data still leaves the button inert
                // through the null check in onClick.
                model = gson.fromJson(result, SignModel.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qiandao:
                if (model == null || model.getData() == null) {
                    break;
                }
                // isSign is compared as a string, so any value other than "true" or "false" makes
                // the tap do nothing.
                if (model.getData().getIsSign().equals("true")) {
                    Toast.makeText(context, "您今天已经签过到了", Toast.LENGTH_SHORT).show();
                } else {
                    if (model.getData().getIsSign().equals("false")) {
                        // Spent until today's state is read again after this sign-in.
                        model = null;
                        RequestParams params = new RequestParams(HttpUrl.AddSign);
                        params.addBodyParameter("userId", SharedUtil.getString(context, "USERID"));
                        x.http().post(params, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                Log.e("a", result);
                                Toast.makeText(context, "今天签到成功", Toast.LENGTH_SHORT).show();
                                // The shown points are counted locally, two per success, and are
                                // not read from the reply.
                                total = total + 2;
                                show.setText(String.valueOf(total));
                                checkSign();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                // A failed sign-in also re-reads the state, so the button works
                                // again afterwards.
                                checkSign();
                            }
                        });
                    }
                }
                break;
        }
    }
}

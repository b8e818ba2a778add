package teacher.longke.com.teacher.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 视频课程支付界面: the order pay screen, with the amount under "sum". Without an "orderId" the
 * course ("videoCourseId") is ordered first (/videoCourse/submitVideoOrder), then paid.
 */
public class VideoPayActivity extends OrderBuyActivity {

    @Override
    public void initView() {
        super.initView();
        money = getIntent().getStringExtra("sum");
    }

    @Override
    public void onPay(final View view) {
        if (!TextUtils.isEmpty(orderId)) {
            super.onPay(view);
            return;
        }
        RequestParams params = new RequestParams(HttpUrl.BuyVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        params.addBodyParameter("videoCourseId", getIntent().getStringExtra("videoCourseId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && !TextUtils.isEmpty(data.optString("id"))) {
                        orderId = data.getString("id");
                        VideoPayActivity.super.onPay(view);
                    } else {
                        Toast.makeText(context, jsonObject.optString("msg", "下单失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

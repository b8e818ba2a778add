/*
 * initDatas takes one of two paths. If the "orderId" extra is non-empty, it goes straight to pay.
 * Otherwise it posts USERID and videoCourseId to BuyVideo, reads data.id from the JSON reply and
 * pays with that id. pay starts OrderBuyActivity with the order id and the "sum" extra renamed to
 * "price". Every path ends in finish(), so this screen never stays open.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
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

/**
 * 视频课程支付: hands the order and its amount ("sum") on to the order pay screen, OrderBuyActivity.
 * Without an "orderId" the course ("videoCourseId") is ordered first (/videoCourse/submitVideoOrder).
 */
public class VideoPayActivity extends BaseActivity {

    /**
     * Sets no content view: the screen only routes to the next one.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initDatas() {
        // An existing order, for example one reopened for payment, skips the ordering request.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            pay(getIntent().getStringExtra("orderId"));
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
                    // Success needs a data object with a non-empty id: {"data":{"id":"88"}} pays
                    // order 88, {"msg":"已购买"} toasts the server's msg, and a reply without msg
                    // falls back to "下单失败".
                    if (data != null && !TextUtils.isEmpty(data.optString("id"))) {
                        pay(data.getString("id"));
                        return;
                    }
                    Toast.makeText(context, jsonObject.optString("msg", "下单失败"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
                // Reached only when no order id was found, since the pay path returns after
                // finishing.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the profile screen, this toasts even when isOnCallback is true, then
                // closes.
                super.onError(ex, isOnCallback);
                Toast.makeText(context, getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void pay(String orderId) {
        Intent intent = new Intent(context, OrderBuyActivity.class);
        intent.putExtra("orderId", orderId);
        // The amount is passed through unchanged; nothing here computes or checks it.
        intent.putExtra("price", getIntent().getStringExtra("sum"));
        startActivity(intent);
        finish();
    }
}

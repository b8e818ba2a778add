/*
 * Takes the order string from the "result" extra in initView, then in initDatas hands it to
 * Alipay's PayTask on a new background thread. The thread posts the returned result map to
 * mHandler as an SDK_PAY_FLAG message. The handler runs on the main thread, shows a toast chosen
 * from resultStatus and memo, and finishes the screen, so every result closes it. initView must
 * run before initDatas, because the thread reads orderInfo.
 */
package teacher.longke.com.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import teacher.longke.com.teacher.base.BaseActivity;

/**
 * 支付宝支付:把服务器 /alipay/payOrder 返回的订单信息(extra "result")交给支付宝,
 * 显示支付结果后关闭。
 */
public class PayActivity extends BaseActivity {
    /**
     * Message code that ties the pay thread's result to the handler's only case; other codes are
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private String orderInfo;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so the toasts and finish() below run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // Any status other than "9000" is a failure: with memo "余额不足" the toast reads
                    // "支付失败:余额不足", and with an empty or missing memo it reads just "支付失败".
                    String resultStatus = result.get("resultStatus");
                    String memo = result.get("memo");
                    // 9000 表示支付成功,其余均为未支付
                    if ("9000".equals(resultStatus)) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(memo)) {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败:" + memo, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        orderInfo = getIntent().getStringExtra("result");
    }

    @Override
    public void initDatas() {
        // 支付宝要求在子线程中调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(PayActivity.this);
                // payV2 blocks this worker thread until the user leaves Alipay, which is why it
                // cannot run on the main thread.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}

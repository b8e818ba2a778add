/*
 * Stand-in for the Alipay client SDK (not served by any registry): no Alipay service is reachable
 * here, so every payment answers "not paid" (resultStatus 4000) and nothing ever reports a
 * payment as made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once with resultStatus "4000" (payment failed), a memo and an empty result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once, unlike Alipay's payV2, which blocks until the user finishes paying.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付服务不可用（替身）");
        result.put("result", "");
        return result;
    }
}

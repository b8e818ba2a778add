package teacher.longke.com.teacher.utils;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * Default xUtils callback for the string replies of the server. Screens subclass it anonymously and
 * override onSuccess/onError; the String type argument tells xUtils to hand over the raw body.
 */
public class HttpCallBack implements Callback.CommonCallback<String> {
    private static final String TAG = "HttpCallBack";

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only logged. A screen that overrides only onSuccess shows the user nothing when a
        // request fails.
        Log.e(TAG, "request failed", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}

/*
 * Stand-in for the Weibo SDK (not served by any registry): no Weibo app is installed here, so a
 * share request is not sent (sendRequest answers false and no listener is called) and no intent
 * carries a Weibo answer (handleWeiboResponse answers false). registerApp only records the key.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoWeiboShareApi(appKey);
    }

    private static class NoWeiboShareApi implements IWeiboShareAPI {
        private static final String TAG = "WeiboShare";
        private final String appKey;

        NoWeiboShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            Log.w(TAG, "Weibo is not installed; share not sent (appKey " + appKey + ")");
            return false;
        }
    }
}

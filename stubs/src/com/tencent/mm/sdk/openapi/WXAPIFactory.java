/*
 * Stand-in for the old WeChat open SDK (not served by any registry): no WeChat app is installed
 * here, so the API reports WeChat as missing (support level 0), sends nothing (sendReq false) and
 * finds no WeChat answer in any intent (handleIntent false). Nothing ever reports a payment,
 * a share or a log-in as done. registerApp only records the app id.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi(appId);
    }

    /**
     * Ignores checkSignature, unlike the SDK, which uses it to check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi(appId);
    }

    private static class NoWeChatApi implements IWXAPI {
        private static final String TAG = "WXAPI";
        private String appId;

        NoWeChatApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.w(TAG, "WeChat is not installed; request not sent (appId " + appId + ")");
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}

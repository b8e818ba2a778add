/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk, not served by any registry; the served
 * opensdk has other packages): the API handle the app uses. No WeChat app is installed here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

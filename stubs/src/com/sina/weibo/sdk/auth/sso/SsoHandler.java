/*
 * Stand-in for the Weibo SDK (not served by any registry): single sign-on through the Weibo app.
 * No Weibo app is installed here, so no authorisation is ever under way and an activity result
 * has nothing to finish.
 */
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

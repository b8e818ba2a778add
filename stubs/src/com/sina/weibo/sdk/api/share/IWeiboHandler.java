/*
 * Stand-in for the Weibo SDK (not served by any registry): receives share answers that
 * IWeiboShareAPI.handleWeiboResponse finds in an intent.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}

/*
 * Stand-in for the Weibo SDK (not served by any registry): the answer to a share request
 * (errCode 0 = done, 1 = cancelled, 2 = failed, as the app reads it).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}

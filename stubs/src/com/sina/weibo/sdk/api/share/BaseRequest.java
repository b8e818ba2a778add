/*
 * Stand-in for the Weibo SDK (not served by any registry): the base of requests sent to Weibo.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}

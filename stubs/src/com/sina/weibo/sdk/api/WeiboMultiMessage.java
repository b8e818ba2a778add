/*
 * Stand-in for the Weibo SDK (not served by any registry): the message a share request carries.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
}

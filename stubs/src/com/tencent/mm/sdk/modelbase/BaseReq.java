/*
 * Stand-in for the old WeChat open SDK (not served by any registry): the base of every request
 * sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** The request type; the values are this stand-in's own (see the subclasses). */
    public abstract int getType();
}

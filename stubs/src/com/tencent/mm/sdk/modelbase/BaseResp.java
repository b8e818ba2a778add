/*
 * Stand-in for the old WeChat open SDK (not served by any registry): the base of every answer
 * WeChat sends back. The error-code values are this stand-in's own.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        /**
         * The SDK defines more codes, such as ERR_COMM = -1.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String transaction;

    /** The answer type, equal to the type of the request it answers. */
    public abstract int getType();
}

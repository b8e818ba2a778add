/*
 * Stand-in for the old WeChat open SDK (not served by any registry): version levels. The value is
 * this stand-in's own and equals the literal 570425345 (0x22000001) that the app's other pay
 * screens compare getWXAppSupportAPI() against.
 */
package com.tencent.mm.sdk.constants;

public final class Build {

    /** Lowest WeChat support level that can pay. */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}

/*
 * Stand-in for the Weibo SDK (not served by any registry): generateGUID gives each shared media
 * object a fresh identifier.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

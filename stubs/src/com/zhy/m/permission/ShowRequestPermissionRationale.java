/*
 * Stand-in for the MPermissions library (not served by any registry): marks the method called
 * instead of asking when the user should first be told why the permissions are needed.
 * The $$PermissionProxy classes that route to these methods are checked in (no annotation
 * processing runs).
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ShowRequestPermissionRationale {
    int value();
}

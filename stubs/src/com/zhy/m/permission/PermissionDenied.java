/*
 * Stand-in for the MPermissions library (not served by any registry): marks the method called when a
 * permission asked for under the request code is denied.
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
public @interface PermissionDenied {
    int value();
}

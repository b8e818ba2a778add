/*
 * Stand-in for the MPermissions library (not served by any registry): the interface that each
 * generated <Activity>$$PermissionProxy implements to route a request code to the activity's
 * annotated methods.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    /** Whether the source has a @ShowRequestPermissionRationale method for this request code. */
    boolean needShowRationale(int requestCode);
}

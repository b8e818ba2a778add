/*
 * Stand-in for the RongCloud IM library (not served by any registry): the user info the app
 * hands to RongIM.setCurrentUserInfo.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Fields have no getters here, unlike RongCloud's UserInfo.
 */
public class UserInfo {

    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}

/*
 * Names the preference keys for the signed-in user and wraps some of them in typed accessors over
 * PreferencesUtil. The uid uses -1 for "unset": setUid(null) stores -1, and getUid maps any stored
 * value of zero or below back to null, so 0 also counts as no user. Avatar and mobile read as null
 * when never stored. The other keys are only declared here.
 */
package teacher.longke.com.teacher.common;

import teacher.longke.com.teacher.utils.PreferencesUtil;

public class PreferencesValue {
    public static final String KEY_UID = "uid";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_RECOMMEND_CODE = "recommendCode";
    public static final String KEY_GUIDE = "guide";

    public static Long getUid() {
        // The -1 default makes a missing key and a cleared uid read the same.
        long value = PreferencesUtil.getLong(KEY_UID, -1L);
        return value <= 0 ? null : value;
    }

    public static void setUid(Long uid) {
        if (uid == null) {
            PreferencesUtil.putLong(KEY_UID, -1L);
        } else {
            PreferencesUtil.putLong(KEY_UID, uid);
        }

    }

    public static String getAvatar() {
        return PreferencesUtil.getString(KEY_AVATAR, null);
    }

    public static void setAvatar(String avatar) {
        PreferencesUtil.putString(KEY_AVATAR, avatar);
    }


    public static String getMobile() {
        return PreferencesUtil.getString(KEY_MOBILE, null);
    }

    public static void setMobile(String mobile) {
        PreferencesUtil.putString(KEY_MOBILE, mobile);
    }
}

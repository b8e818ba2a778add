/*
 * Sets RongIM's current user from the given uid, or from the stored uid preference when it is
 * null, together with the stored nickname and the stored avatar parsed as a Uri.
 */
package teacher.longke.com.teacher.common;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import teacher.longke.com.teacher.utils.PreferencesUtil;

public class UserCache {

    public static void setRongIMUserInfo(String uid) {
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(uid == null ? PreferencesUtil.getString(PreferencesValue.KEY_UID) : uid,
                PreferencesUtil.getString(PreferencesValue.KEY_NICKNAME),
                Uri.parse(PreferencesUtil.getString(PreferencesValue.KEY_AVATAR))));
    }

}

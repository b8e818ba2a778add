package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store (user id, nickname, avatar, IM token). MyApplication calls init once at
 * start, so the static methods need no Context.
 */
public class PreferencesUtil {
    private static final String NAME = "teacher_preferences";
    /**
     * Null until init runs; any read or write before that throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so the static field never holds on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "".
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() saves later, but getString right after already returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every stored value (log out).
     */
    public static void clear() {
        // Clears every key, including the IM token, not only the user's profile.
        preferences.edit().clear().apply();
    }
}

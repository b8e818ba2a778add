/*
 * Robolectric tests for the Settings area: the daily points sign-in, password change, feedback,
 * clearing the cache, log-out and customer service. Results are checked against server tables read
 * through TestSupport.table and against the stored preferences. waitForSignCheck reads the points
 * screen's private model field through reflection to know when its request has answered. The
 * password test changes a shared user's password and restores it in a finally block, so later
 * sign-ins with the old password keep working.
 */
package teacher.longke.com.teacher.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.ContactService;
import teacher.longke.com.teacher.activity.EditLoginPwd;
import teacher.longke.com.teacher.activity.JiFenActivity;
import teacher.longke.com.teacher.activity.LoginActivity;
import teacher.longke.com.teacher.activity.RetroactionActivity;
import teacher.longke.com.teacher.activity.SettingActivity;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points sign-in (C10), the password (C11), feedback (C12), cache (C13), log-out (C14) and customer service (C15). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This application context gives access to the cache directory and to SharedUtil's stored
     * data.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Consumes the next started intent and checks its target class. Calls must follow the order of
     * the clicks.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts rows whose field, read as a string, equals value. Rows without the field are skipped.
     */
    private static int count(String table, String field, String value) throws Exception {
        int n = 0;
        for (JsonElement e : TestSupport.table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            n += v != null && v.getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the stored password of the first user with that username, or null if none matches.
     */
    private static String password(String username) throws Exception {
        for (JsonElement e : TestSupport.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)) {
                return user.get("password").getAsString();
            }
        }
        return null;
    }

    /** Waits until the screen's check of today's sign-in has answered (null: with an error). */
    private static void waitForSignCheck(final JiFenActivity jifen, final String isSign) throws Exception {
        // The field is private, so reflection opens it. It stays null until the check answers.
        final Field model = JiFenActivity.class.getDeclaredField("model");
        model.setAccessible(true);
        // With isSign null, any answer is accepted, including an error. Otherwise the wait lasts
        // until the answer's isSign string equals the one given ("false" or "true").
        TestSupport.waitFor(() -> model.get(jifen) != null && (isSign == null
                || ((teacher.longke.com.teacher.model.SignModel) model.get(jifen)).getData().getIsSign().equals(isSign)));
    }

    /** C10 and its rule: the first sign-in of the day adds two points; taps while today's state is unknown (refused, or a sign-in on its way) do nothing; a second tap the same day is refused. */
    @Test
    public void c10SignInOncePerDay() throws Exception {
        // This screen is built before anyone signs in, so its check fails, and the tap on it must
        // record nothing.
        final JiFenActivity refused = Robolectric.buildActivity(JiFenActivity.class, new Intent()).setup().get();
        waitForSignCheck(refused, null);
        refused.findViewById(R.id.tv_qiandao).performClick();
        TestSupport.signIn();
        final JiFenActivity jifen = Robolectric.buildActivity(JiFenActivity.class, new Intent()).setup().get();
        waitForSignCheck(jifen, "false");
        jifen.findViewById(R.id.tv_qiandao).performClick();
        // The second tap comes while the first sign-in is still on its way, so it must do nothing.
        jifen.findViewById(R.id.tv_qiandao).performClick();
        TestSupport.waitFor(() -> "今天签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // This tap comes while today's state is being fetched again, so it too must do nothing.
        // The wait then lasts until the check reports the day as signed.
        jifen.findViewById(R.id.tv_qiandao).performClick();
        waitForSignCheck(jifen, "true");
        // The pause and looper drain let the points refresh reach the screen before it is read.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The display reads 2, one sign-in worth of points, which shows that none of the extra
        // taps added any.
        assertEquals("2", text(jifen, R.id.show_jifen));
        jifen.findViewById(R.id.tv_qiandao).performClick();
        assertEquals("您今天已经签过到了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(jifen, R.id.show_jifen));
        // Exactly one sign-in row exists for user 1001.
        assertEquals(1, count("signs", "userId", "1001"));
    }

    /**
     * Each call builds a new screen, fills the old password and both new ones, and taps confirm.
     * The screen is returned so the caller can check whether it closed.
     */
    private EditLoginPwd changePassword(String old, String new1, String new2) {
        EditLoginPwd edit = Robolectric.buildActivity(EditLoginPwd.class, new Intent()).setup().get();
        type(edit, R.id.ed_oldpwd, old);
        type(edit, R.id.ed_newpwd1, new1);
        type(edit, R.id.ed_newpwd2, new2);
        edit.findViewById(R.id.tv_sure).performClick();
        return edit;
    }

    /** C11 and its rules: a wrong old password or differing new ones keep the screen; the right one changes it and the new one logs in. */
    @Test
    public void c11ChangePassword() throws Exception {
        TestSupport.signIn();
        final EditLoginPwd wrong = changePassword("bad-old", "654321", "654321");
        // The wrong old password is only known once the server answers, so the test waits for the
        // toast.
        TestSupport.waitFor(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        // Mismatched new passwords are refused at once, with no request, so the toast is read
        // without waiting.
        changePassword("123456", "654321", "654320");
        assertEquals("两次输入必须一致", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", password("teacher1"));
        // The finally block restores 123456 even if a check inside fails. Its wait also accepts
        // the wrong-old toast, for when the change never took effect.
        try {
            final EditLoginPwd edit = changePassword("123456", "654321", "654321");
            TestSupport.waitFor(() -> edit.isFinishing());
            assertEquals("654321", password("teacher1"));
            // Clearing the stored data signs the app out, so the login screen starts with no user.
            SharedUtil.clearData(app);
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.ed_account, "teacher1");
            type(login, R.id.ed_pwd, "654321");
            login.findViewById(R.id.login).performClick();
            TestSupport.waitFor(() -> login.isFinishing());
            next(login, MainActivity.class);
        } finally {
            TestSupport.signIn();
            final EditLoginPwd back = changePassword("654321", "123456", "123456");
            TestSupport.waitFor(() -> back.isFinishing() || "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The restore must have worked before the test ends.
        assertEquals("123456", password("teacher1"));
    }

    /** C12 and its rule: feedback is stored with its user; an empty one is refused on the screen. */
    @Test
    public void c12Feedback() throws Exception {
        TestSupport.signIn();
        final RetroactionActivity feedback = Robolectric.buildActivity(RetroactionActivity.class, new Intent()).setup().get();
        // An empty submission is refused on the screen and the screen stays open.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.tv_advise, "希望能批量布置作业");
        // The counter shows typed characters against the limit: the text has 9 characters, so it
        // reads 9/200.
        assertEquals("9/200", text(feedback, R.id.tv_num));
        feedback.findViewById(R.id.commit).performClick();
        TestSupport.waitFor(() -> feedback.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        boolean stored = false;
        for (JsonElement e : TestSupport.table("feedbacks")) {
            JsonObject row = e.getAsJsonObject();
            // The |= keeps the flag true once any row matches both the content and user 1001.
            stored |= row.get("content").getAsString().equals("希望能批量布置作业") && row.get("userId").getAsString().equals("1001");
        }
        assertTrue(stored);
    }

    /** C13: the cache size shows; confirming the clear empties the cache. */
    @Test
    public void c13ClearCache() throws Exception {
        // Writing 5000 bytes makes the cache non-empty before Settings measures it.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[5000]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotEquals("0K", text(settings, R.id.huancun));
        settings.findViewById(R.id.clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog clears the cache files and refreshes the size label.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("0k", text(settings, R.id.huancun));
    }

    /** C14: log-out from Settings opens the login form, closes the main screen and forgets the user. */
    @Test
    public void c14LogOut() throws Exception {
        TestSupport.signIn();
        // The main screen is built first so that logging out from Settings can be seen closing it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        next(settings, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // The user id is cleared in both stores, SharedUtil and PreferencesUtil.
        assertEquals("", SharedUtil.getString(app, "USERID"));
        assertEquals("", PreferencesUtil.getString("uid"));
        // With no user left, a new login screen stays open instead of finishing.
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    /** C15: customer service shows a number and dialling hands it to the dialer. */
    @Test
    public void c15CallCustomerService() {
        // No sign-in is needed to reach customer service.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lianxi).performClick();
        ContactService contact = Robolectric.buildActivity(ContactService.class, next(settings, ContactService.class)).setup().get();
        String number = text(contact, R.id.tv_phone);
        assertFalse(number.isEmpty());
        contact.findViewById(R.id.tv_dial).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries exactly the shown number after "tel:".
        assertEquals("tel:" + number, dial.getDataString());
    }
}

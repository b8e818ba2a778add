/*
 * Drives the app's start-up screens under Robolectric: logging in through the form, switching the
 * main tabs, the work MainActivity does when first set up, and the handling of a custom push
 * broadcast. Tests either log in through the form or seed a user with TestSupport.signIn. They
 * then build the activity and poll with TestSupport.waitFor until asynchronous replies reach
 * SharedUtil, PreferencesUtil, a toast or a dialog. The first login test also depends on order:
 * the user stored by the first login must be read by the next LoginActivity start.
 */
package teacher.longke.com.teacher.core;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.LoginActivity;
import teacher.longke.com.teacher.fragment.DailyCommunication;
import teacher.longke.com.teacher.fragment.HomePage;
import teacher.longke.com.teacher.fragment.My;
import teacher.longke.com.teacher.fragment.Shopping;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up jobs: log-in (C1), the main tabs (C2), start-up work (C3) and push messages (C18). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Application context shared by the tests for reading the SharedUtil store, resources and
     * system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() creates and shows the form so its views exist; the login reply arrives later, so
     * callers wait on its effects rather than trusting the returned activity's state.
     */
    private LoginActivity typeAndLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_account)).setText(user);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** C1: the seeded teacher logs in, MainActivity starts, the stores hold the user; the next start skips the form. */
    @Test
    public void c1LogInThenNextStartSkipsTheForm() throws Exception {
        final LoginActivity login = typeAndLogin("teacher1", "123456");
        // The reply is asynchronous; the activity finishing is the sign that the success path ran.
        TestSupport.waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Both stores must hold the user: SharedUtil under USERID and USERNAME, and
        // PreferencesUtil under uid, nickname and avatar, where the avatar is the server's
        // relative path joined to HttpUrl.BASE_URL.
        assertEquals("1001", SharedUtil.getString(app, "USERID"));
        assertEquals("teacher1", SharedUtil.getString(app, "USERNAME"));
        assertEquals("1001", PreferencesUtil.getString("uid"));
        assertEquals("王老师", PreferencesUtil.getString("nickname"));
        assertEquals(HttpUrl.BASE_URL + "/upload/head.png", PreferencesUtil.getString("avatar"));

        // A second LoginActivity in the same test sees the stored user and finishes during setup,
        // starting MainActivity with no click.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** C1: a wrong password shows the server's message and the form stays. */
    @Test
    public void c1WrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = typeAndLogin("teacher1", "wrong");
        // Only the toast signals a failed login, since nothing finishes or starts.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // USERID stays empty, so a refused login writes nothing to the store.
        assertEquals("", SharedUtil.getString(app, "USERID"));
    }

    /** C2: each tab shows its fragment and highlights only itself; two back presses within 2 s leave. */
    @Test
    public void c2TabsAndDoubleBack() throws Exception {
        // signIn seeds a stored user so MainActivity can open without going through the form.
        TestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.ll_shouye, R.id.ll_communication, R.id.ll_shop, R.id.ll_my};
        int[] labels = {R.id.shouye_txt, R.id.communication_txt, R.id.shop_txt, R.id.my_txt};
        Class<?>[] fragments = {HomePage.class, DailyCommunication.class, Shopping.class, My.class};
        int on = app.getResources().getColor(R.color.main_color);
        int off = app.getResources().getColor(R.color.black_9);
        // Walks the tabs from last to first so each click moves the selection away from the
        // previous tab. For example, at i = 2 the container must hold Shopping and only shop_txt
        // may use main_color while the other three labels use black_9.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction commit before findFragmentById
            // reads the container.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_container);
            assertEquals(fragments[i], shown.getClass());
            for (int j = 0; j < labels.length; j++) {
                assertEquals(j == i ? on : off, ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
            }
        }
        // The same ACTION_UP event is sent twice without advancing the clock, so both presses fall
        // inside the 2 s window: the first only shows the toast, the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** C3: the alias is set, the chat token is fetched and stored, the chat connects as the user; refusing a permission shows the dialog. */
    @Test
    public void c3StartUpWork() throws Exception {
        TestSupport.signIn();
        // The controller is built but not set up, so the callback can be swapped before onCreate
        // first uses it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        final MainActivity main = controller.get();
        // Reflection reads the private tagAliasCallback. The wrapper records each result as
        // "code:alias" and then forwards it to the app's own callback, so the screen still behaves
        // as usual.
        Field callbackField = MainActivity.class.getDeclaredField("tagAliasCallback");
        callbackField.setAccessible(true);
        final TagAliasCallback appCallback = (TagAliasCallback) callbackField.get(main);
        final List<String> aliases = new ArrayList<>();
        callbackField.set(main, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                aliases.add(code + ":" + alias);
                appCallback.gotResult(code, alias, tags);
            }
        });
        // setup() runs the lifecycle that sets the alias, requests the chat token, connects the
        // chat and asks for permissions.
        controller.setup();

        // The token shows up in SharedUtil only after the token request returns; idling afterwards
        // lets the connect callbacks that were posted to the main looper run.
        TestSupport.waitFor(() -> "uid:1001".equals(SharedUtil.getString(app, "token")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("uid:1001", PreferencesUtil.getString("token"));
        // The chat stand-in keeps the user its connect reported (no getter in its API).
        assertEquals("1001", field(field(RongIM.getInstance(), "currentUserInfo"), "userId"));
        // The alias callback must have seen code 0 with the signed-in user's id as alias.
        assertTrue(aliases.contains("0:1001"));

        // Robolectric keeps the last permission request; 10100 must match the request code
        // MainActivity used, or onRequestPermissionsResult would not reach the denial branch.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10100, request.requestCode);
        // Only the first permission is denied; the other entries stay 0, which equals
        // PERMISSION_GRANTED.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("权限申请失败"));
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Looks the field up only on the owner's runtime class; getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** C18: a custom push message raises a notification with its text. */
    @Test
    public void c18CustomPushMessageRaisesANotification() {
        // Builds the message broadcast the push library's receiver listens for, limited to this
        // app's package, with a text message and an empty JSON extra.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "明天上午九点教研会");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        app.sendBroadcast(push);
        // Idling delivers the broadcast. The notification is then read by id 1 from the shadow
        // NotificationManager, and its EXTRA_TEXT must equal the pushed message.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("明天上午九点教研会", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

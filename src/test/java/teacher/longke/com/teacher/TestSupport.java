package teacher.longke.com.teacher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Waits for answers on the main looper and reads the stand-in server's store. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. The condition is checked after each idle, so tasks posted by
        // answers run before it is tested.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, such as callbacks delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws, so a timeout ends the test.
        fail("timed out waiting");
    }

    /**
     * The rows of one of the stand-in server's tables (the server runs outside the sandbox), read
     * under the server's lock so that a request it is serving does not change them meanwhile.
     */
    public static JsonArray table(String name) throws Exception {
        // Loaded through the system class loader, outside Robolectric's sandbox loader, so this is
        // the class the running server uses and its static state.
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer");
        Object running = server.getMethod("get").invoke(null);
        // rows is read and parsed inside the lock, so the JSON is one snapshot.
        synchronized (running) {
            Object rows = server.getMethod("rows", String.class).invoke(running, name);
            // The text of rows must be a JSON array.
            return JsonParser.parseString(rows.toString()).getAsJsonArray();
        }
    }

    /** Stores the seeded teacher as log-in does, so a screen starts signed in. */
    public static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        // The user goes into both SharedUtil and PreferencesUtil, under each one's own key names.
        SharedUtil.putString(context, "USERID", "1001");
        SharedUtil.putString(context, "USERNAME", "teacher1");
        SharedUtil.putString(context, "NICKNAME", "王老师");
        PreferencesUtil.putString("uid", "1001");
        PreferencesUtil.putString("username", "teacher1");
        PreferencesUtil.putString("nickname", "王老师");
    }

    /** Every text shown in a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are INVISIBLE or GONE are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field lists its hint instead, as the user sees it.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

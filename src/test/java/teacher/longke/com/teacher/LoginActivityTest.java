/*
 * Launches the login activity in Robolectric and checks that it stays open with account and
 * password inputs and a login control labelled 登录.
 */
package teacher.longke.com.teacher;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teacher.longke.com.teacher.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsTheLoginForm() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // findViewById sees the laid-out content.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.ed_account) instanceof EditText);
        assertTrue(activity.findViewById(R.id.ed_pwd) instanceof EditText);
        assertEquals("登录", ((TextView) activity.findViewById(R.id.login)).getText().toString());
    }
}

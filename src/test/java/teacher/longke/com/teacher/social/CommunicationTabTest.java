/*
 * Opens the main screen on the communication tab and waits until its Group and Friend child
 * fragments have adapters on their lists. It then checks the rows, the page switching and the chat
 * link each row sends. Rows are found by visible name through SocialUi.row. The link is resolved
 * through the package manager to show which activity would receive it, without starting it. The
 * two list fields are filled in setup and shared by every test.
 */
package teacher.longke.com.teacher.social;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.ConversationActivity;
import teacher.longke.com.teacher.fragment.Friend;
import teacher.longke.com.teacher.fragment.Group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1 the 互动交流 tab, M2 a group's chat, M3 a friend's chat, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTabTest {

    private MainActivity main;
    private RecyclerView groups;
    private RecyclerView friends;

    @Before
    public void openTab() throws Exception {
        TestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_communication).performClick();
        // Idling commits the tab's fragment transaction before findFragmentById reads the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_container);
        // The child fragments and their adapters appear asynchronously, so the scan repeats until
        // both lists have adapters. The fields are reassigned on every pass.
        TestSupport.waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof Group && f.getView() != null) {
                    groups = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
                } else if (f instanceof Friend && f.getView() != null) {
                    friends = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
                }
            }
            return groups != null && friends != null && groups.getAdapter() != null && friends.getAdapter() != null;
        });
    }

    // M1
    @Test
    public void m1_tabShowsMyGroupsAndFriendsAndSwitchesPages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
        // Page 0 is the group page, and the tab opens on it.
        assertEquals(0, pager.getCurrentItem());
        String groupTexts = TestSupport.texts(SocialUi.row(groups, "初二数学交流群"));
        assertTrue(groupTexts, groupTexts.contains("数学提高班的课后交流"));
        SocialUi.row(groups, "英语角");
        main.findViewById(R.id.txt_friend).performClick();
        assertEquals(1, pager.getCurrentItem());
        SocialUi.row(friends, "李老师");
        SocialUi.row(friends, "张小明");
        main.findViewById(R.id.txt_group).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    // M2
    @Test
    public void m2_groupRowOpensTheGroupChat() {
        SocialUi.row(groups, "初二数学交流群").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // clearQuery removes targetId and title, so only the scheme, host and path
        // (…/conversation/group) are compared.
        assertEquals("rong://teacher.longke.com.teacher/conversation/group", chat.getData().buildUpon().clearQuery().build().toString());
        assertEquals("8101", chat.getData().getQueryParameter("targetId"));
        assertEquals("初二数学交流群", chat.getData().getQueryParameter("title"));
        assertOpensConversation(chat);
    }

    // M3
    @Test
    public void m3_friendRowOpensThePrivateChat() {
        main.findViewById(R.id.txt_friend).performClick();
        SocialUi.row(friends, "李老师").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("private", chat.getData().getLastPathSegment());
        assertEquals("1002", chat.getData().getQueryParameter("targetId"));
        // A friend row sends the title as a phrase built around the friend's name, whereas the
        // group row sends the group name as it is.
        assertEquals("正在与李老师聊天", chat.getData().getQueryParameter("title"));
        assertOpensConversation(chat);
    }

    private void assertOpensConversation(Intent chat) {
        ResolveInfo target = main.getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
    }
}

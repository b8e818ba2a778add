/*
 * Robolectric tests drive the friend screens (profile, sending a request, user search and incoming
 * requests) against seeded data. Each test builds an activity with the intent extras it reads and
 * waits for its asynchronous load to reach the views. It then clicks through and checks the
 * started intents, toasts and server rows, read through SocialUi.find. Sign-in runs before every
 * test, and the table checks treat 1001 as the signed-in user. profile() is the shared way into
 * the profile screen and returns once that screen has reached either its loaded state or its error
 * state.
 */
package teacher.longke.com.teacher.social;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.AddFriendActivity;
import teacher.longke.com.teacher.activity.ApplyPassActivity;
import teacher.longke.com.teacher.activity.FriendDetailActivity;
import teacher.longke.com.teacher.activity.FriendNoticeActivity;
import teacher.longke.com.teacher.activity.SearchUserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5 profile and delete, M6 friend request, M7 user search, M8 friend requests, with their branches. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /**
     * Runs before each test, so every screen is opened as the signed-in user; the self-profile
     * case and the table lookups rely on that user being 1001.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * Opens the profile screen for userId through the friendUserId extra and returns it only after
     * loading has settled.
     */
    private static FriendDetailActivity profile(String userId) throws Exception {
        final FriendDetailActivity activity = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("friendUserId", userId)).setup().get();
        // Either outcome ends the wait: a known user fills the nickname, and an unknown one leaves
        // it empty and shows ll_all, so the 8999 case does not wait forever.
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_nickname)).length() > 0
                || activity.findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
        return activity;
    }

    // M5: a friend's profile offers delete, which removes the friendship both ways
    @Test
    public void m5_friendProfileDeletesTheFriend() throws Exception {
        // User 2004 is seeded as a friend of 1001, so only the delete row is offered and the add
        // row is hidden.
        FriendDetailActivity activity = profile("2004");
        assertTrue(TestSupport.texts(activity).contains("赵小丽"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_del).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add).getVisibility());
        // The delete goes to the server, so the success toast is awaited before the table is read;
        // reading earlier could still find the rows.
        activity.findViewById(R.id.tv_del_friend).performClick();
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both directions must be gone: the row from 1001 to 2004 and the row from 2004 back to
        // 1001.
        assertNull(SocialUi.find("chatFriends", "fkUserId", "1001", "fkFriendUserId", "2004"));
        assertNull(SocialUi.find("chatFriends", "fkUserId", "2004", "fkFriendUserId", "1001"));
    }

    // M5 branches: a stranger offers a request to that user; my own profile offers neither; an unknown user shows the error row
    @Test
    public void m5_strangerOffersRequest_selfOffersNothing_unknownShowsError() throws Exception {
        // User 2003 is not a friend, so the add row is shown; the sex field is also checked as
        // filled from that user's data.
        FriendDetailActivity stranger = profile("2003");
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.ll_add).getVisibility());
        assertEquals("男", ((TextView) stranger.findViewById(R.id.tv_sex)).getText().toString());
        stranger.findViewById(R.id.tv_add_friend).performClick();
        // The click starts the request screen at once, so its intent can be read without waiting;
        // the profile's user id travels on as fromUserId.
        Intent add = shadowOf(stranger).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2003", add.getStringExtra("fromUserId"));

        // On the signed-in user's own id, both the add row and the delete row stay hidden.
        FriendDetailActivity self = profile("1001");
        assertEquals(View.GONE, self.findViewById(R.id.ll_add).getVisibility());
        assertEquals(View.GONE, self.findViewById(R.id.ll_del).getVisibility());

        // No user 8999 exists, so the error row shows and the nickname stays empty.
        FriendDetailActivity unknown = profile("8999");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_all).getVisibility());
        assertEquals(0, ((TextView) unknown.findViewById(R.id.tv_nickname)).length());
    }

    // M6: the request is stored and the confirmation page opens; an empty message sends nothing
    @Test
    public void m6_sendFriendRequest() throws Exception {
        final AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent().putExtra("fromUserId", "2003")).setup().get();
        // The message is still empty here; idling the main looper lets any started screen be
        // queued, and a null next intent shows that nothing was sent.
        activity.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.ed_apply)).setText("想和您交流学习");
        activity.findViewById(R.id.tv_send).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the lambda fetched; asking again would return the following one.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ApplyPassActivity.class.getName(), next[0].getComponent().getClassName());
        // The stored request must carry sender 1001, receiver 2003 and the typed message together
        // in one row.
        assertNotNull(SocialUi.find("friendApplies", "fromUserId", "1001", "toUserId", "2003", "content", "想和您交流学习"));
    }

    // M7: search by name, open a result; an empty keyword and a search with no match
    @Test
    public void m7_searchUsers() throws Exception {
        final SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_list_listview);
        // With no keyword the screen only shows the prompt toast; no list is set.
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_query)).setText("老师");
        activity.findViewById(R.id.search).performClick();
        // The adapter is set only when the first reply arrives, so its presence marks the end of
        // the search.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // row() fails the test when no shown row has the text, so this call on its own asserts
        // that the name is listed.
        SocialUi.row(list, "王老师");
        View row = SocialUi.row(list, "李老师");
        assertTrue(TestSupport.texts(row).contains("teacher2"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_datas).getVisibility());
        // The position comes from the row view itself; the click must open the profile of user
        // 1002.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("friendUserId"));

        ((EditText) activity.findViewById(R.id.edit_query)).setText("没有这个人");
        activity.findViewById(R.id.search).performClick();
        // The adapter from the earlier search stays set, so the wait is on its count falling to
        // zero; only then is the empty-results row shown.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_datas).getVisibility());
    }

    // M8: the pending request to me shows its sender and message
    @Test
    public void m8_readFriendRequests() throws Exception {
        final FriendNoticeActivity activity = Robolectric.buildActivity(FriendNoticeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The row's full text is passed as the assertion message so a failure shows what the row
        // held.
        String row = TestSupport.texts(SocialUi.row(list, "陈小刚"));
        assertTrue(row, row.contains("老师您好，我是陈小刚"));
        // A request sent by the signed-in user, as in m6, goes to someone else and must not appear
        // among the requests addressed to that user.
        assertFalse(TestSupport.texts(list).contains("想和您交流学习"));
    }
}

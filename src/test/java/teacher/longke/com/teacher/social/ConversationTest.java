package teacher.longke.com.teacher.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.ChatActivity;
import teacher.longke.com.teacher.activity.ConversationActivity;
import teacher.longke.com.teacher.activity.FriendDetailActivity;
import teacher.longke.com.teacher.activity.GroupChatActivity;
import teacher.longke.com.teacher.activity.GroupDetailActivity;
import teacher.longke.com.teacher.utils.PreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M4 the chat screen (connected or reconnecting) and M16 the plain chat screens. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    private static Intent chat(String type, String targetId, String title) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://teacher.longke.com.teacher/conversation/" + type)
                .buildUpon().appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
    }

    /** Leaves the IM stand-in disconnected (a refused token), so the screen has to reconnect. */
    private static void disconnect(String savedToken) {
        RongIM.connect("refused", null);
        // Idling delivers the connect callback before the preference is written, so the write is
        // not overtaken by it.
        shadowOf(Looper.getMainLooper()).idle();
        // The token saved here is the one the screen reads when it reconnects; "" stands for
        // having none.
        PreferencesUtil.putString("token", savedToken);
    }

    private static ConversationFragment fragment(ConversationActivity activity) {
        // The fragment must sit under R.id.conversation and be a ConversationFragment, or the cast
        // throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.conversation);
        return (ConversationFragment) f;
    }

    // M4: group chat while connected: title, fragment with the conversation, header opens the group
    @Test
    public void m4_groupChatShowsTitleAndOpensGroupInfo() {
        RongIM.connect("uid:1001", null);
        shadowOf(Looper.getMainLooper()).idle();
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                chat("group", "8101", "初二数学交流群")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初二数学交流群", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The fragment's URI keeps targetId but drops title, which went to the header text
        // instead.
        assertEquals("rong://teacher.longke.com.teacher/conversation/group?targetId=8101", fragment(activity).getUri().toString());
        assertTrue(TestSupport.texts(activity).contains("群聊"));
        activity.findViewById(R.id.iv_friend_msg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8101", next.getStringExtra("groupId"));
    }

    // M4: a start from inside the app with index, title and id extras and no link opens the chat
    @Test
    public void m4_privateChatFromExtras() {
        RongIM.connect("uid:1001", null);
        shadowOf(Looper.getMainLooper()).idle();
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, new Intent()
                .putExtra("index", "2").putExtra("title", "聊天").putExtra("id", "1002")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("聊天", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Without a link, the targetId comes from the "id" extra, here 1002.
        assertEquals("1002", fragment(activity).getUri().getQueryParameter("targetId"));
    }

    // M4: private chat after a reconnect with the saved token; header opens the profile
    @Test
    public void m4_privateChatReconnectsAndOpensTheProfile() {
        // The session starts disconnected with "uid:1001" saved, so the screen must reconnect on
        // its own before the chat shows.
        disconnect("uid:1001");
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                chat("private", "1002", "正在与李老师聊天")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在与李老师聊天", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("rong://teacher.longke.com.teacher/conversation/private?targetId=1002", fragment(activity).getUri().toString());
        activity.findViewById(R.id.iv_friend_msg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("friendUserId"));
    }

    // M4 branches: no saved token closes the screen; a refused token toasts and closes it;
    // a customer-service chat has no header action
    @Test
    public void m4_withoutUsableTokenTheScreenCloses_customerServiceHasNoHeaderAction() {
        disconnect("");
        ConversationActivity noToken = Robolectric.buildActivity(ConversationActivity.class,
                chat("private", "1002", "聊天")).setup().get();
        // With an empty saved token, the screen finishes during setup, before any looper idle.
        assertTrue(noToken.isFinishing());

        disconnect("not-a-token");
        ConversationActivity refused = Robolectric.buildActivity(ConversationActivity.class,
                chat("private", "1002", "聊天")).setup().get();
        // With a rejected token, the finish comes from the connect callback, so the looper is
        // idled before the toast and finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("信息有误!", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        RongIM.connect("uid:1001", null);
        shadowOf(Looper.getMainLooper()).idle();
        ConversationActivity service = Robolectric.buildActivity(ConversationActivity.class,
                chat("customer_service", "kf1", "客服")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isFinishing());
        // The button is made INVISIBLE rather than GONE, so it keeps its place in the header.
        assertEquals(View.INVISIBLE, service.findViewById(R.id.iv_friend_msg).getVisibility());
        assertEquals("kf1", fragment(service).getUri().getQueryParameter("targetId"));
    }

    // M16: the plain chat screens forward their friend or group to the info screens
    @Test
    public void m16_plainChatScreensOpenProfileAndGroupInfo() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("friendUserId", "1002")).setup().get();
        chat.findViewById(R.id.iv_friend_msg).performClick();
        // ChatActivity passes its friendUserId extra on unchanged to FriendDetailActivity.
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("friendUserId"));

        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent().putExtra("groupId", "8101")).setup().get();
        group.findViewById(R.id.iv_friend_msg).performClick();
        Intent info = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("8101", info.getStringExtra("groupId"));
    }
}

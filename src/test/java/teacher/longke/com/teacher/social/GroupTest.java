/*
 * Robolectric tests drive the group screens: the detail view, the manage screen, the flows for
 * adding a member, the intro editor and the admin change. Each screen is opened with a groupId
 * extra, and results are checked both on screen and in the chatGroups and chatGroupMembers rows,
 * read through SocialUi.find. manage() opens the manage screen and returns once its header view
 * exists. next() takes the next started intent and checks its target, and addChoice() drives the
 * dialog behind the grid's add cell. Flows that end by reopening management check three things:
 * the child screen finishes, ChatGroupManageActivity is started, and the earlier manage activity
 * is finishing as well.
 */
package teacher.longke.com.teacher.social;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.ChatGroupManageActivity;
import teacher.longke.com.teacher.activity.FriendActivity;
import teacher.longke.com.teacher.activity.FriendDetailActivity;
import teacher.longke.com.teacher.activity.GroupDetailActivity;
import teacher.longke.com.teacher.activity.GroupInfoEditActivity;
import teacher.longke.com.teacher.activity.UnJoinFriendActivity;
import teacher.longke.com.teacher.activity.UnJoinStudentActivity;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M10 group info, M11 manage (remove a member), M12 add members, M13 edit the intro, M14 change the
 * admin, M15 add a friend. Each changing job works on its own seeded group (8102 to 8105).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Signs in before each test, so membership and admin checks are made as user 1001.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /** The manage screen once its members and its header (group details) are both shown. */
    private static ChatGroupManageActivity manage(String groupId) throws Exception {
        // Opens the manage screen for groupId and waits for its header row to be shown.
        final ChatGroupManageActivity activity = Robolectric.buildActivity(ChatGroupManageActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The header is found only among the grid's laid-out child views, so the grid is measured
        // and laid out again on every check until ll_content appears.
        TestSupport.waitFor(() -> {
            SocialUi.layout(grid);
            return activity.findViewById(R.id.ll_content) != null;
        });
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls step through the
     * screens started in order; a null or a different class fails here with a clear message.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // M10: header with name, intro, manager and counts; members in the grid open their profile
    @Test
    public void m10_groupInfoAndMembers() throws Exception {
        // Group 8101 is only read, so its counts stay fixed across tests.
        final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("groupId", "8101")).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The wait needs three items, not just an adapter, so the header and the counts below are
        // read from a complete reply.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // The header and member cells become child views only after layout; texts() and the
        // findViewById calls on the grid need them.
        SocialUi.layout(grid);
        String shown = TestSupport.texts(grid);
        assertTrue(shown, shown.contains("初二数学交流群") && shown.contains("数学提高班的课后交流"));
        assertEquals("王老师", ((TextView) grid.findViewById(R.id.tv_manager_name)).getText().toString());
        // The counts by sex come from the members: two in one field and one in the other.
        assertEquals("2", ((TextView) grid.findViewById(R.id.tv_sex_men)).getText().toString());
        assertEquals("1", ((TextView) grid.findViewById(R.id.tv_sex_women)).getText().toString());
        // Tapping a member cell opens that member's profile, here for user 2002.
        SocialUi.row(grid, "刘小红").performClick();
        assertEquals("2002", next(activity, FriendDetailActivity.class).getStringExtra("friendUserId"));
    }

    // M10: 退出群组 removes the teacher's own membership of its seeded group (8105) and closes
    @Test
    public void m10_exitGroup() throws Exception {
        // Group 8105 is seeded for this exit test alone, because leaving the group changes its
        // membership rows.
        final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("groupId", "8105")).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // The title's right button opens a confirm dialog, and its tv_sure button confirms the
        // exit.
        activity.findViewById(R.id.iv_title_right_msg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The screen closes only after the server replies. Membership row 8242 must be gone while
        // row 8241 remains, so exactly one membership is deleted.
        TestSupport.waitFor(activity::isFinishing);
        assertNull(SocialUi.find("chatGroupMembers", "id", "8242"));
        assertNotNull(SocialUi.find("chatGroupMembers", "id", "8241"));
    }

    // M11: admins in the header, members in the grid; removing a member removes that member
    @Test
    public void m11_removeMember() throws Exception {
        // Group 8102 starts with five grid items and ends with four after the removal.
        ChatGroupManageActivity activity = manage("8102");
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String header = TestSupport.texts(activity.findViewById(R.id.item_group_persons_admin_layout));
        assertTrue(header, header.contains("王老师"));
        assertEquals("英语角", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals(5, grid.getAdapter().getItemCount());

        // The delete icon on a member cell does not remove anything directly; it opens an
        // AlertDialog that must be confirmed first.
        SocialUi.row(grid, "刘小红").findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("确定要移除该成员吗?"));
        dialog.findViewById(R.id.tv_sure).performClick();
        // The wait is on the item count dropping from five to four; after it, row 8213 must be
        // gone and row 8214 kept.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNull(SocialUi.find("chatGroupMembers", "id", "8213"));
        assertNotNull(SocialUi.find("chatGroupMembers", "id", "8214"));
        // Redrawn from the adapter's data, as a scroll would
        grid.getAdapter().notifyDataSetChanged();
        // Lays the grid out again so its child views are rebuilt from the adapter's data, not left
        // over from before the removal.
        SocialUi.layout(grid);
        String members = TestSupport.texts(grid);
        assertFalse(members, members.contains("刘小红"));
        assertTrue(members, members.contains("张小明") && members.contains("陈小刚"));
        // The click goes to rl_content inside the cell, which opens the profile, here for user
        // 2003.
        SocialUi.row(grid, "陈小刚").findViewById(R.id.rl_content).performClick();
        assertEquals("2003", next(activity, FriendDetailActivity.class).getStringExtra("friendUserId"));
    }

    // M11: a details error reply (no data) handled before the members: the grid shows, no header
    @Test
    public void m11_detailsErrorBeforeMembers() throws Exception {
        // For group 8199 the details reply carries no data, which is the error path under test.
        final ChatGroupManageActivity activity = Robolectric.buildActivity(ChatGroupManageActivity.class,
                new Intent().putExtra("groupId", "8199")).setup().get();
        // Reads the private field by reflection; a non-null value means the error reply for the
        // details has been handled.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(activity, "groupInfoDetailsBean") != null);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // HttpUrl.MyGroupDetail is static and shared by every test, so it is saved here and put
        // back in finally even if the wait below fails.
        String details = HttpUrl.MyGroupDetail;
        try {
            // Asked again for a group that exists, only the members answer
            HttpUrl.MyGroupDetail = HttpUrl.BASE_URL + "/none";
            // The same activity, still holding the earlier error state, is loaded again for group
            // 8102 by changing its extra and calling initDatas directly.
            activity.getIntent().putExtra("groupId", "8102");
            activity.initDatas();
            TestSupport.waitFor(() -> grid.getAdapter() != null);
        } finally {
            HttpUrl.MyGroupDetail = details;
        }
        // A member row must be shown while ll_content is absent: the grid fills even though no
        // header is built.
        SocialUi.row(grid, "陈小刚");
        assertNull(activity.findViewById(R.id.ll_content));
    }

    /** Taps the grid's add cell (the last one) and then one choice of its dialog. */
    private static void addChoice(ChatGroupManageActivity activity, int choice) {
        // Lays out the grid first so that its last child, the add cell, exists.
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        SocialUi.layout(grid);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rl_content).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first option's text identifies the add dialog before the requested choice is tapped.
        // tv_camera leads to the not-yet-joined students and tv_pick to the friends list, as m12
        // uses them.
        assertEquals("添加未加入学员", ((TextView) dialog.findViewById(R.id.tv_camera)).getText().toString());
        dialog.findViewById(choice).performClick();
    }

    // M12: add a student not yet in the group, then a friend; the manage screen reopens each time
    @Test
    public void m12_addStudentAndFriend() throws Exception {
        // Group 8103 is used for both additions; the second one runs on a fresh manage screen.
        ChatGroupManageActivity activity = manage("8103");
        addChoice(activity, R.id.tv_camera);
        // Robolectric does not launch started activities, so the queued intent is used to build
        // the student screen by hand.
        final UnJoinStudentActivity students = Robolectric.buildActivity(UnJoinStudentActivity.class,
                next(activity, UnJoinStudentActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) students.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        SocialUi.layout(list);
        // A student who is already a member must not be offered.
        assertFalse(TestSupport.texts(list).contains("张小明"));
        SocialUi.row(list, "陈小刚").findViewById(R.id.tv_add).performClick();
        // Adding a student shows a toast, stores a common membership, finishes this screen and
        // starts the manage screen for 8103; the old manage screen must finish too.
        TestSupport.waitFor(() -> students.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", "8103", "fkUserId", "2003", "roleInGroup", "common"));
        assertEquals("8103", next(students, ChatGroupManageActivity.class).getStringExtra("groupId"));
        assertTrue(activity.isFinishing());

        ChatGroupManageActivity again = manage("8103");
        addChoice(again, R.id.tv_pick);
        Intent pick = next(again, FriendActivity.class);
        // The friend picker opened from the add dialog carries Tag "0", and its rows then show the
        // add label; m14 opens it with "2" for the admin change.
        assertEquals("0", pick.getStringExtra("Tag"));
        final FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, pick).setup().get();
        final ListView rows = (ListView) friends.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // A friend already in the group: the server refuses and the screen stays
        View member = SocialUi.row(rows, "张小明");
        rows.performItemClick(member, rows.getPositionForView(member), 0);
        // Nothing observable changes when the server refuses, so no condition can be waited for.
        // Instead the looper is idled, the reply gets 300 ms to arrive, and the looper is idled
        // again so its callback runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(friends.isFinishing());
        View row = SocialUi.row(rows, "李老师");
        assertTrue(TestSupport.texts(row).contains("添加"));
        // The friend who is not a member (user 1002) is added, which closes the picker and reopens
        // management.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        TestSupport.waitFor(() -> friends.isFinishing());
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", "8103", "fkUserId", "1002"));
        next(friends, ChatGroupManageActivity.class);
        assertTrue(again.isFinishing());
    }

    // M13: the header opens the intro editor; 编辑 then 提交 stores the intro and reopens management
    @Test
    public void m13_editIntro() throws Exception {
        // Group 8104's header opens the intro editor and carries the group name into it.
        ChatGroupManageActivity activity = manage("8104");
        activity.findViewById(R.id.ll_content).performClick();
        final GroupInfoEditActivity edit = Robolectric.buildActivity(GroupInfoEditActivity.class,
                next(activity, GroupInfoEditActivity.class)).setup().get();
        assertEquals("家长沟通群", ((TextView) edit.findViewById(R.id.tv_group_name)).getText().toString());
        TextView button = (TextView) edit.findViewById(R.id.tv_edit_group);
        // The first click only switches to edit mode and relabels the button; the second click
        // submits the new intro.
        button.performClick();
        assertEquals("提交", button.getText().toString());
        ((EditText) edit.findViewById(R.id.et_group_intro)).setText("每周五家长会");
        button.performClick();
        // On success the editor shows a toast, stores the intro in the chatGroups row for 8104,
        // finishes and reopens management for that group.
        TestSupport.waitFor(() -> edit.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(SocialUi.find("chatGroups", "id", "8104", "intro", "每周五家长会"));
        assertEquals("8104", next(edit, ChatGroupManageActivity.class).getStringExtra("groupId"));
        assertTrue(activity.isFinishing());
    }

    // M14: the picked friend becomes the admin, the former admin stays as a member
    @Test
    public void m14_changeAdmin() throws Exception {
        // The manage screen is opened first so that the test can check it is finished once the
        // admin changes.
        ChatGroupManageActivity activity = manage("8104");
        final FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, new Intent()
                .putExtra("groupId", "8104").putExtra("Tag", "2")).setup().get();
        final ListView rows = (ListView) friends.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        View row = SocialUi.row(rows, "李老师");
        assertTrue(TestSupport.texts(row).contains("更换管理员"));
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        TestSupport.waitFor(() -> friends.isFinishing());
        // Both rows must change together: 1002 becomes administrators and 1001 stays in the group
        // as common.
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", "8104", "fkUserId", "1002", "roleInGroup", "administrators"));
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", "8104", "fkUserId", "1001", "roleInGroup", "common"));
        next(friends, ChatGroupManageActivity.class);
        assertTrue(activity.isFinishing());
    }

    // M15: a friend is added to the group from the friends-to-add screen
    @Test
    public void m15_addFriendToGroup() throws Exception {
        // The friends-to-add screen for 8104 lists friends who are not yet members, each with an
        // add button.
        final UnJoinFriendActivity activity = Robolectric.buildActivity(UnJoinFriendActivity.class,
                new Intent().putExtra("groupId", "8104")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        SocialUi.row(list, "张小明").findViewById(R.id.tv_add).performClick();
        // The screen stays open after adding, so the toast rather than finishing marks the end; a
        // common membership for user 2001 must then exist.
        TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SocialUi.find("chatGroupMembers", "fkChatGroupId", "8104", "fkUserId", "2001", "roleInGroup", "common"));
    }
}

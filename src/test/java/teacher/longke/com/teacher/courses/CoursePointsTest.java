/*
 * Exercises the course student and points screens against the seeded server data. It covers
 * listing groups and their students, creating and deleting groups, moving students between groups,
 * adding and deducting points, the ranking, and error replies. Tests act through clicks and the
 * shared edit dialog, then check two things: rows re-bound through each ListView's own adapter,
 * and the server tables read with TestSupport.table. Every group a test creates is deleted by that
 * same test, so the seeded group 5001 and the student assignments stay as the next test expects.
 * setUp signs in and clears the toast record so a wait cannot match an earlier toast.
 */
package teacher.longke.com.teacher.courses;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CourseStudentsActivity;
import teacher.longke.com.teacher.activity.CourseStudentsActivity2;
import teacher.longke.com.teacher.activity.CourseUserPointsRankingActivity;
import teacher.longke.com.teacher.activity.SelectUnGroupingUserActivity;
import teacher.longke.com.teacher.adapter.UserPointsAdapter;
import teacher.longke.com.teacher.model.UserPointsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K4 groups and students with points, K5 create/delete a group, K6 put students into a group,
 * K7 a student's points, K8 a group's points, K9 the ranking; on course 3001's seeded group 5001
 * (student 2001) and on groups each test makes and deletes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePointsTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
        // Resetting makes getTextOfLatestToast start from null, so a toast from a previous test
        // cannot satisfy the checks here.
        ShadowToast.reset();
    }

    /**
     * Builds the newer students screen for a course through the full setup lifecycle.
     */
    private static CourseStudentsActivity2 students(String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudentsActivity2.class);
        intent.putExtra("courseId", courseId);
        return Robolectric.buildActivity(CourseStudentsActivity2.class, intent).setup().get();
    }

    /**
     * Each lookup runs a new layout pass, so a list that received data since the last call is
     * measured again before its adapter or rows are read.
     */
    private static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        CourseDetailTest.layout(list);
        return list;
    }

    /**
     * Waits for this exact text, then resets, so the next waitToast cannot be satisfied by the
     * same toast.
     */
    private static void waitToast(final String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Types into the open edit dialog and presses 确定. */
    private static void enter(String text) {
        // Acts on the most recent dialog, so the click that opens the edit dialog must come just
        // before; idling afterwards runs what the positive button posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_edit_text_content)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a ListView whose texts contain the text, bound by the screen's own adapter. */
    private static View row(ListView list, String text) {
        // Each row is built fresh by getView with no convertView, so rows outside the visible area
        // are found too and no recycled view is reused.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestSupport.texts(row).contains(text)) {
                return row;
            }
        }
        // The failure message carries the searched text and all texts of the list, to show what
        // was there instead.
        throw new AssertionError(text + " not in " + TestSupport.texts(list));
    }

    /**
     * Same scan as row() but returns the index, or -1 when absent, so callers can wait for a group
     * to appear or vanish.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestSupport.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear scan of a server table that returns the first row whose field, read as a string,
     * equals the value; null when none matches. Every row must carry the field, since get(field)
     * is read without a check.
     */
    private static JsonObject find(String table, String field, String value) throws Exception {
        for (JsonElement row : TestSupport.table(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The points of the user's userPoints row as a double; a user with no row makes find return
     * null and this call throw.
     */
    private static double points(String userId) throws Exception {
        return find("userPoints", "fkUserId", userId).get("points").getAsDouble();
    }

    /** K5: 添加分组 with a name; returns the new group's id once it shows in the list. */
    private static String addGroup(final CourseStudentsActivity2 activity, final String name) throws Exception {
        // Add, type the name, wait for "添加成功" and then for the name in the list; the id is found
        // by name, so names must be unique in pointGroups or the first match wins.
        activity.findViewById(R.id.activity_course_students_add_group).performClick();
        enter(name);
        waitToast("添加成功");
        TestSupport.waitFor(() -> position(list(activity, R.id.activity_course_students_group), name) >= 0);
        return find("pointGroups", "name", name).get("id").getAsString();
    }

    private static void selectGroup(final CourseStudentsActivity2 activity, final String name) throws Exception {
        ListView groups = list(activity, R.id.activity_course_students_group);
        int position = position(groups, name);
        // Clicks the row built by the adapter at that position, passing the position as the id
        // too; the header must then show the chosen group's name.
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, position);
        assertEquals(name, ((TextView) activity.findViewById(R.id.activity_course_students_group_name)).getText().toString());
    }

    /** K5: 删除小组 on the selected group, confirmed. */
    private static void deleteSelectedGroup(CourseStudentsActivity2 activity) throws Exception {
        // The confirm dialog is the latest one shown after the delete click; only the "删除成功" toast
        // ends the wait.
        activity.findViewById(R.id.activity_course_students_group_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
    }

    // K4: the seeded group is selected first and lists its student with the stored points.
    @Test
    public void k4_groupsAndTheirStudentsWithPoints() throws Exception {
        final CourseStudentsActivity2 activity = students("3001");
        // The students list fills only after the groups load, so waiting on it ensures the group
        // list can be clicked.
        TestSupport.waitFor(() -> list(activity, R.id.activity_course_students_students).getAdapter().getCount() > 0);
        selectGroup(activity, "第一组");
        String shown = TestSupport.texts(list(activity, R.id.activity_course_students_students));
        // String.valueOf of a double prints values such as 12.0, so the row must show the stored
        // points in that form; 刘小红 is not in group 5001 and must be absent.
        assertTrue(shown, shown.contains("张小明") && shown.contains(String.valueOf(points("2001"))));
        assertFalse(shown, shown.contains("刘小红"));
        String groups = TestSupport.texts(row(list(activity, R.id.activity_course_students_group), "第一组"));
        // The seeded group holds only student 2001, so its row's total equals that student's
        // points.
        assertTrue(groups, groups.contains(String.valueOf(points("2001"))));
    }

    // K5: a new group is stored and listed; deleting it removes it from store and list.
    @Test
    public void k5_createAndDeleteAGroup() throws Exception {
        final CourseStudentsActivity2 activity = students("3001");
        String id = addGroup(activity, "K5组");
        // The new group is stored under the course the screen was opened for.
        assertEquals("3001", find("pointGroups", "id", id).get("fkCourseId").getAsString());
        selectGroup(activity, "K5组");
        deleteSelectedGroup(activity);
        assertNull(find("pointGroups", "id", id));
        // The store drops the group right after the delete, but the list refreshes later, so only
        // the list needs a wait.
        TestSupport.waitFor(() -> position(list(activity, R.id.activity_course_students_group), "K5组") < 0);
    }

    // K5 rule: an empty group name is refused before any request.
    @Test
    public void k5_emptyGroupNameIsRefused() throws Exception {
        CourseStudentsActivity2 activity = students("3001");
        // Whitespace-only input is refused on the screen: the toast is read with no wait, and the
        // pointGroups row count must stay the same.
        int before = TestSupport.table("pointGroups").size();
        activity.findViewById(R.id.activity_course_students_add_group).performClick();
        enter("  ");
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestSupport.table("pointGroups").size());
    }

    // K6: several ungrouped students are put into a group through the picker, then one of them is
    // moved to another group from its row; deleting the groups leaves them ungrouped again.
    @Test
    public void k6_putStudentsIntoAGroup() throws Exception {
        final CourseStudentsActivity2 activity = students("3001");
        final String first = addGroup(activity, "K6甲组");
        addGroup(activity, "K6乙组");
        selectGroup(activity, "K6甲组");
        activity.findViewById(R.id.activity_course_students_add_students).performClick();
        // The add-students button starts the picker for a result, with the selected group's id as
        // "groupId".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectUnGroupingUserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(first, started.intent.getStringExtra("groupId"));

        // The picker is built from the very intent the screen sent, so it gets the same extras.
        final SelectUnGroupingUserActivity picker = Robolectric.buildActivity(SelectUnGroupingUserActivity.class, started.intent).setup().get();
        TestSupport.waitFor(() -> list(picker, R.id.activity_course_ungrouping_user_list_view).getAdapter().getCount() > 0);
        ListView candidates = list(picker, R.id.activity_course_ungrouping_user_list_view);
        // 张小明 is already in group 5001, so the picker must not offer him among the ungrouped
        // students.
        assertFalse(TestSupport.texts(candidates).contains("张小明"));
        // The checkboxes are clicked on freshly bound rows that are not the list's children, so
        // the picker must keep the checks outside those views for 确定 to see them.
        row(candidates, "刘小红").findViewById(R.id.item_user_checkbox).performClick();
        row(candidates, "陈小刚").findViewById(R.id.item_user_checkbox).performClick();
        // Submitting must toast "操作成功", finish with RESULT_OK, and set both students' fkGroupId to
        // the first group.
        clickText(picker, "确定");
        waitToast("操作成功");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(first, find("userPoints", "fkUserId", "2002").get("fkGroupId").getAsString());
        assertEquals(first, find("userPoints", "fkUserId", "2003").get("fkGroupId").getAsString());

        // Hands the picker's RESULT_OK back to the students screen as the result of its request;
        // the screen then reloads until 陈小刚 is listed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> TestSupport.texts(list(activity, R.id.activity_course_students_students)).contains("陈小刚"));

        // The row's grouping button opens a list dialog of the course's groups; the wait ends once
        // that AlertDialog has its ListView.
        row(list(activity, R.id.activity_course_students_students), "刘小红").findViewById(R.id.item_course_student_grouping).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int second = position(choices, "K6乙组");
        // Choosing K6乙组 moves 2002 there in the store, and the first group's list then drops 刘小红.
        choices.performItemClick(choices.getAdapter().getView(second, null, choices), second, second);
        waitToast("操作成功");
        String secondId = find("pointGroups", "name", "K6乙组").get("id").getAsString();
        assertEquals(secondId, find("userPoints", "fkUserId", "2002").get("fkGroupId").getAsString());
        TestSupport.waitFor(() -> !TestSupport.texts(list(activity, R.id.activity_course_students_students)).contains("刘小红"));

        // The first group is still selected, so it is deleted first; then the second is selected
        // and deleted, and both students end with an empty fkGroupId.
        deleteSelectedGroup(activity);
        selectGroup(activity, "K6乙组");
        deleteSelectedGroup(activity);
        assertEquals("", find("userPoints", "fkUserId", "2002").get("fkGroupId").getAsString());
        assertEquals("", find("userPoints", "fkUserId", "2003").get("fkGroupId").getAsString());
    }

    /**
     * Clicks the first view in depth-first order whose text is exactly the given text; with no
     * match, get(0) throws IndexOutOfBoundsException.
     */
    private static void clickText(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, views);
        views.get(0).performClick();
    }

    /**
     * Depth-first walk that adds every TextView with an exactly equal text, a parent before its
     * children.
     */
    private static void collect(View view, String text, List<View> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    // K6 rule: submitting the picker with nobody checked asks for a student and stays.
    @Test
    public void k6_pickerWithNobodyChecked() throws Exception {
        // The picker is opened directly for seeded group 5001; with nothing checked, 确定 toasts at
        // once and the picker stays open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectUnGroupingUserActivity.class);
        intent.putExtra("courseId", "3001");
        intent.putExtra("groupId", "5001");
        SelectUnGroupingUserActivity picker = Robolectric.buildActivity(SelectUnGroupingUserActivity.class, intent).setup().get();
        clickText(picker, "确定");
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    // K7: add then deduct a student's points; the row and the store follow each change.
    @Test
    public void k7_addAndDeductAStudentsPoints() throws Exception {
        final CourseStudentsActivity2 activity = students("3001");
        TestSupport.waitFor(() -> list(activity, R.id.activity_course_students_students).getAdapter().getCount() > 0);
        selectGroup(activity, "第一组");
        // For example, if student 2001 starts at 10.0, adding 5 must store 15.0, add one
        // pointsDetails row, and make the row show "15.0".
        final double before = points("2001");
        int details = TestSupport.table("pointsDetails").size();

        row(list(activity, R.id.activity_course_students_students), "张小明").findViewById(R.id.item_course_student_add_points).performClick();
        enter("5");
        waitToast("加分成功");
        assertEquals(before + 5, points("2001"), 0.001);
        assertEquals(details + 1, TestSupport.table("pointsDetails").size());
        TestSupport.waitFor(() -> TestSupport.texts(row(list(activity, R.id.activity_course_students_students), "张小明"))
                .contains(String.valueOf(before + 5)));

        // Deducting the same 5 must bring the store and the row back to the starting value.
        row(list(activity, R.id.activity_course_students_students), "张小明").findViewById(R.id.item_course_student_sub_points).performClick();
        enter("5");
        waitToast("扣分成功");
        assertEquals(before, points("2001"), 0.001);
        assertTrue(TestSupport.texts(row(list(activity, R.id.activity_course_students_students), "张小明")).contains(String.valueOf(before)));
    }

    // K7 rules: an empty or a zero amount is refused before any request.
    @Test
    public void k7_emptyOrZeroPointsAreRefused() throws Exception {
        // Both refusals happen on the screen: the toasts are read with no wait, and pointsDetails
        // keeps its row count.
        final CourseStudentsActivity2 activity = students("3001");
        TestSupport.waitFor(() -> list(activity, R.id.activity_course_students_students).getAdapter().getCount() > 0);
        int details = TestSupport.table("pointsDetails").size();
        View row = row(list(activity, R.id.activity_course_students_students), "张小明");
        row.findViewById(R.id.item_course_student_add_points).performClick();
        enter("");
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.item_course_student_sub_points).performClick();
        enter("0");
        assertEquals("分数必须大于0", ShadowToast.getTextOfLatestToast());
        assertEquals(details, TestSupport.table("pointsDetails").size());
    }

    // K8: add then deduct points for the whole selected group; its total follows.
    @Test
    public void k8_addAndDeductAGroupsPoints() throws Exception {
        final CourseStudentsActivity2 activity = students("3001");
        TestSupport.waitFor(() -> list(activity, R.id.activity_course_students_group).getAdapter().getCount() > 0);
        selectGroup(activity, "第一组");
        // Group 5001 holds only 2001, so adding 3 to the group raises that student's points by 3
        // and the group row's total by the same amount.
        final double before = points("2001");

        activity.findViewById(R.id.activity_course_students_group_add_points).performClick();
        enter("3");
        waitToast("加分成功");
        assertEquals(before + 3, points("2001"), 0.001);
        TestSupport.waitFor(() -> TestSupport.texts(row(list(activity, R.id.activity_course_students_group), "第一组"))
                .contains(String.valueOf(before + 3)));

        activity.findViewById(R.id.activity_course_students_group_sub_points).performClick();
        enter("3");
        waitToast("扣分成功");
        assertEquals(before, points("2001"), 0.001);
    }

    // K9: the ranking button opens the course's ranking, highest points first, read only.
    @Test
    public void k9_rankingOfTheCourse() throws Exception {
        CourseStudentsActivity2 students = students("3001");
        students.findViewById(R.id.tv_ranking).performClick();
        Intent intent = shadowOf(students).getNextStartedActivity();
        assertEquals(CourseUserPointsRankingActivity.class.getName(), intent.getComponent().getClassName());

        final CourseUserPointsRankingActivity activity = Robolectric.buildActivity(CourseUserPointsRankingActivity.class, intent).setup().get();
        // Course 3001 has three students, so the wait ends when all three rows are bound.
        TestSupport.waitFor(() -> list(activity, R.id.activity_course_user_points_ranking_list_view).getAdapter().getCount() == 3);
        ListView ranking = list(activity, R.id.activity_course_user_points_ranking_list_view);
        // last starts at Double.MAX_VALUE so the first row always passes. Each row is matched to a
        // student, whose stored points must not exceed the previous row's; ties pass because the
        // check uses <=, so 15.0, 12.0, 12.0 is accepted.
        double last = Double.MAX_VALUE;
        String[][] students3001 = {{"2001", "张小明"}, {"2002", "刘小红"}, {"2003", "陈小刚"}};
        for (int i = 0; i < 3; i++) {
            View row = ranking.getAdapter().getView(i, null, ranking);
            for (String[] student : students3001) {
                if (TestSupport.texts(row).contains(student[1])) {
                    assertTrue(points(student[0]) <= last);
                    last = points(student[0]);
                    assertTrue(TestSupport.texts(row).contains(String.valueOf(last)));
                }
            }
            // Every row must hide its operation layout, so no points can be changed from the
            // ranking.
            assertEquals(View.GONE, row.findViewById(R.id.item_course_student_operation_layout).getVisibility());
        }
    }

    // K4 on the older screen, every group open: a reload opens its groups, no position past them.
    @Test
    public void k4_olderScreenReloadOpensOnlyItsGroups() throws Exception {
        // The older screen shows its groups in an ExpandableListView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseStudentsActivity.class);
        intent.putExtra("courseId", "3001");
        CourseStudentsActivity activity = Robolectric.buildActivity(CourseStudentsActivity.class, intent).setup().get();
        final ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.activity_course_students_group);
        final ListView students = (ListView) activity.findViewById(R.id.activity_course_students_students);
        // A count above the group count means at least one group is expanded and shows child rows.
        TestSupport.waitFor(() -> students.getCount() > 0 && groups.getCount() > groups.getExpandableListAdapter().getGroupCount());
        // The reload is called directly; once its loading dialog hides, the position one past the
        // last group must not report as expanded.
        activity.getData_CourseGroup();
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertFalse(groups.isGroupExpanded(groups.getExpandableListAdapter().getGroupCount()));
    }

    // K7: a row reused for a student without user info acts for that student, not the one before.
    @Test
    public void k7_reusedRowActsForItsOwnStudent() {
        // Gson reads the lenient single-quoted JSON here; the second row has no userInfoBase.
        List<UserPointsBean> rows = new Gson().fromJson("[{fkUserId:'2001',userInfoBase:{nickName:'张小明'}},{fkUserId:'2002'}]",
                new TypeToken<List<UserPointsBean>>() { }.getType());
        UserPointsAdapter adapter = new UserPointsAdapter(RuntimeEnvironment.getApplication(), rows);
        final List<String> ids = new ArrayList<>();
        adapter.setOnUserPointsOperationListener((userId, courseId, operation) -> ids.add(userId));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Binds row 1 into the view made for row 0, as a ListView does when it recycles; the click
        // must report 2002, and row 0's name must not remain.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        row.findViewById(R.id.item_course_student_add_points).performClick();
        assertEquals("[2002]", ids.toString());
        assertFalse(TestSupport.texts(row).contains("张小明"));
    }

    // Error replies (errcode 100) are shown: an unknown course, and points for a group that
    // another screen deleted meanwhile; a missing course id is refused on the screen.
    @Test
    public void errorRepliesAreShown() throws Exception {
        // An unknown course id gets the server's error text as a toast.
        students("5999");
        waitToast("课程不存在");

        // Two screens open on the same course. The second selects the new group before the first
        // deletes it, so its later add-points request names a group that no longer exists.
        final CourseStudentsActivity2 first = students("3001");
        addGroup(first, "K8空组");
        final CourseStudentsActivity2 stale = students("3001");
        TestSupport.waitFor(() -> position(list(stale, R.id.activity_course_students_group), "K8空组") >= 0);
        selectGroup(stale, "K8空组");
        selectGroup(first, "K8空组");
        deleteSelectedGroup(first);
        stale.findViewById(R.id.activity_course_students_group_add_points).performClick();
        enter("2");
        waitToast("小组不存在");

        // Without a courseId extra the screen refuses during setup, so the toast is read with no
        // wait.
        Robolectric.buildActivity(CourseStudentsActivity2.class).setup();
        assertEquals("信息有误", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the teacher's course list, the course detail screen with its intro and comment tabs, and
 * their error replies. setUp signs in first, and each test builds the screen with Robolectric and
 * polls with TestSupport.waitFor until the server's reply has reached the views or a toast. Lists
 * are laid out explicitly through layout() before their rows or texts are read; CoursePointsTest
 * reuses that helper.
 */
package teacher.longke.com.teacher.courses;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CourseDetailActivity;
import teacher.longke.com.teacher.activity.CourseListActivity;
import teacher.longke.com.teacher.activity.CourseStudentsActivity2;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1 my courses, K2 a course's detail with its intro, K3 its comments, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Measures with EXACTLY specs and lays out at 1080×1920, so the RecyclerView creates its rows;
     * getChildAt and the text scans read only rows made by such a pass.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Passes the course id in the "courseId" extra the detail screen reads, and returns it after
     * the full setup lifecycle.
     */
    private static CourseDetailActivity detail(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    // K1: the signed-in teacher's courses only; a row opens the detail, its button the students.
    @Test
    public void k1_myCoursesOpenDetailAndStudents() throws Exception {
        final CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The adapter is set once the list reply arrives, so a non-null adapter marks the data as
        // loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        layout(list);
        String texts = TestSupport.texts(activity);
        // Only the signed-in teacher's courses may appear, so the course of another teacher must
        // be absent.
        assertTrue(texts, texts.contains("数学提高班") && texts.contains("班级人数:3人"));
        assertFalse(texts, texts.contains("英语口语班"));

        // A row click starts the detail screen with courseId and also stores the id in SharedUtil
        // under "courseid".
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("courseId"));
        assertEquals("3001", SharedUtil.getString(activity, "courseid"));

        // The tv_student button inside the same row starts CourseStudentsActivity2 instead of the
        // detail.
        list.getChildAt(0).findViewById(R.id.tv_student).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseStudentsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("courseId"));
    }

    // K2: the header and the intro fragment with the course's intro and suitable people.
    @Test
    public void k2_detailShowsHeaderAndIntro() throws Exception {
        final CourseDetailActivity activity = detail("3001");
        final TextView intro = waitForIntro(activity);
        String texts = TestSupport.texts(activity);
        assertTrue(texts, texts.contains("数学提高班") && texts.contains("评分:4.5分")
                && texts.contains("3人已报名") && texts.contains("¥199.0"));
        assertEquals("初中数学提高", intro.getText().toString());
        assertEquals("初二学生", ((TextView) activity.findViewById(R.id.tv_fit)).getText().toString());
    }

    /**
     * tv_intro exists only once the intro fragment is attached, and stays empty until the detail
     * reply fills it, so both a null view and empty text keep the wait going.
     */
    private static TextView waitForIntro(final CourseDetailActivity activity) throws Exception {
        TestSupport.waitFor(() -> {
            View intro = activity.findViewById(R.id.tv_intro);
            return intro != null && ((TextView) intro).getText().length() > 0;
        });
        return (TextView) activity.findViewById(R.id.tv_intro);
    }

    // K2 (notes S1): the intro tab tapped before the detail arrives still gets the intro.
    @Test
    public void k2_introTabTappedBeforeTheDetailArrives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("courseId", "3001");
        // Only create() runs, so the intro tab is tapped and its transaction executed before start
        // and resume trigger the detail reply; the intro must still be filled when that reply
        // comes later.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).create();
        CourseDetailActivity activity = controller.get();
        activity.findViewById(R.id.tv_introduce).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.start().resume().visible();
        assertEquals("初中数学提高", waitForIntro(activity).getText().toString());
        assertEquals("初二学生", ((TextView) activity.findViewById(R.id.tv_fit)).getText().toString());
    }

    // K3: the comment tab lists the course's comments with the commenter's name.
    @Test
    public void k3_commentsOfTheCourse() throws Exception {
        final CourseDetailActivity activity = detail("3001");
        waitForIntro(activity);
        // The comment tab loads its own list; the wait ends only when its adapter holds at least
        // one comment.
        activity.findViewById(R.id.tv_comment).performClick();
        TestSupport.waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.evaluateRecycleview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.evaluateRecycleview);
        layout(list);
        String texts = TestSupport.texts(list);
        assertTrue(texts, texts.contains("老师讲得很清楚") && texts.contains("张小明") && texts.contains("评分:4.5分"));
    }

    // K1 error reply: with no stored teacher the server refuses the list, and its message shows.
    @Test
    public void k1_errorReplyShowsTheServerMessage() throws Exception {
        // An empty USERID makes the list request go out without a teacher id, and the server's
        // refusal text must reach a toast.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "");
        Robolectric.buildActivity(CourseListActivity.class).setup();
        TestSupport.waitFor(() -> "缺少参数teacherId".equals(ShadowToast.getTextOfLatestToast()));
    }

    // K2 error reply: an unknown course shows the server's message and no intro.
    @Test
    public void k2_unknownCourseShowsTheServerMessage() throws Exception {
        final CourseDetailActivity activity = detail("5999");
        TestSupport.waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the error no intro fragment is attached, so tv_intro is not in the view tree at
        // all.
        assertEquals(null, activity.findViewById(R.id.tv_intro));
    }
}

/*
 * Tests the course detail screen with Robolectric: its texts and comments, the lock on paid
 * courses, coupon codes, playing or reading a lesson, and downloading into a new folder. open,
 * shown, dialog, rows and row are package-visible helpers that the other video tests also call.
 * open builds the detail screen for a course and store and waits until it has loaded; rows counts
 * stored rows matching two field values. Checks read views, started intents and the tables
 * returned by TestSupport.table, so each step confirms both what the screen shows and what was
 * stored.
 */
package teacher.longke.com.teacher.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CommitOrderActivity;
import teacher.longke.com.teacher.activity.DownloadSortActivity;
import teacher.longke.com.teacher.activity.SchoolDetailsActivity;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.activity.VideoPlayActivity;
import teacher.longke.com.teacher.activity.WebActivity;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V5 details and comments, V6 coupon code, V7 play / read, V8 download into a directory; the paid-course lock. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Each test starts from TestSupport.signIn; playVideoAndReadDocument switches to user 1002
     * partway and calls signIn again to switch back.
     */
    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Puts both ids as String extras, then waits until the share icon is VISIBLE and the name text
     * is non-empty, the two taken together as the sign that the course reply was applied. Callers
     * can then read views without waiting again.
     */
    static VideoDetailActivity open(String courseId, String storeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("videoCourseId", courseId).putExtra("orgDetailId", storeId);
        final VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.iv_bg_share).getVisibility() == View.VISIBLE
                && ((TextView) a.findViewById(R.id.tv_name)).getText().length() > 0);
        return a;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Casts the latest dialog to the support AlertDialog, so it is called only after a step that
     * shows such a dialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts rows where both fields exist and match, comparing values as strings; rows missing
     * either field are skipped rather than failing. For example, a videoWatches row with fkUserId
     * "1001" and fkVideoId "6110" adds 1 to the count for that pair.
     */
    static int rows(String table, String field, String value, String field2, String value2) throws Exception {
        int n = 0;
        for (JsonElement e : TestSupport.table(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.has(field) && value.equals(r.get(field).getAsString()) && r.has(field2) && value2.equals(r.get(field2).getAsString())) {
                n++;
            }
        }
        return n;
    }

    // V5: name, sales, store and intro show; the comments tab shows this course's comments even when
    // preferences still hold another course (as when opened from the store or watched list); the
    // store block opens the store page.
    @Test
    public void detailsStoreAndComments() throws Exception {
        // Course 6102 is stored in preferences first, so the comments tab passes only if it uses
        // the intent's 6101.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "videoCourseId", "6102");
        final VideoDetailActivity a = open("6101", "6001");
        String texts = TestSupport.texts(a);
        assertTrue(texts.contains("初中代数入门"));
        assertTrue(texts.contains("120人已学习"));
        assertTrue(texts.contains("名师数学工作室"));
        // The introduction arrives after the name and sales, so it is waited for separately.
        TestSupport.waitFor(() -> TestSupport.texts(a).contains("初中代数入门课程介绍"));

        a.findViewById(R.id.tv_comment).performClick();
        // The comment list may not exist or have an adapter yet, so the condition returns false
        // until both do, then lays the list out and reads it.
        TestSupport.waitFor(() -> {
            RecyclerView rv = (RecyclerView) a.findViewById(R.id.evaluateRecycleview);
            if (rv == null || rv.getAdapter() == null) {
                return false;
            }
            OnlineCoursesTest.layout(rv);
            return TestSupport.texts(rv).contains("讲得很清楚");
        });
        // 题目很实用 must not appear in this course's comments.
        assertFalse(TestSupport.texts(a.findViewById(R.id.evaluateRecycleview)).contains("题目很实用"));

        // rl_gongzuo passes store 6001 on to the store page.
        a.findViewById(R.id.rl_gongzuo).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6001", next.getStringExtra("orgDetailId"));
    }

    // Rule: a paid course the teacher has not bought shows its price, pay and coupon, not play or
    // download; pay goes to the order page. A course the server's data records as bought plays.
    @Test
    public void paidCourseStaysLockedBoughtOnePlays() throws Exception {
        // Course 6102 is paid and not bought by the default user.
        VideoDetailActivity a = open("6102", "6001");
        assertTrue(shown(a, R.id.pay));
        assertTrue(shown(a, R.id.couponCode));
        assertFalse(shown(a, R.id.play));
        assertFalse(shown(a, R.id.iv_down_load));
        // The price shows as ¥99.00, the same value the order page reads.
        assertEquals("¥99.00", ((TextView) a.findViewById(R.id.tv_lesson_price)).getText().toString());
        a.findViewById(R.id.pay).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6102", next.getStringExtra("videoCourseId"));

        // The server data records course 6105 as bought, so play shows and pay hides.
        VideoDetailActivity bought = open("6105", "6001");
        assertTrue(shown(bought, R.id.play));
        assertFalse(shown(bought, R.id.pay));
    }

    // V6: a blank code is asked for, a wrong code (or another course's) is refused and keeps the
    // lock; the right code unlocks play and download, and the server keeps the unlock.
    @Test
    public void couponCodeRefusedThenUnlocks() throws Exception {
        final VideoDetailActivity a = open("6108", "6001");
        assertFalse(shown(a, R.id.play));
        // Codes and expected toasts pair up by index: blank spaces, an unknown code, the code of
        // course 6109, and the code of 6108. Only index 3 unlocks.
        String[] codes = {"  ", "WRONG", "VIDEO6109", "VIDEO6108"};
        String[] toasts = {"请输入优惠码!", "优惠码无效", "优惠码无效", "使用成功!"};
        for (int i = 0; i < codes.length; i++) {
            ShadowToast.reset();
            // Each pass opens a new coupon dialog, so dialog() returns the one just shown.
            a.findViewById(R.id.couponCode).performClick();
            ((EditText) dialog().findViewById(R.id.view_edit)).setText(codes[i]);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final String want = toasts[i];
            TestSupport.waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
            // After each pass play shows only at index 3, and pay only before it.
            assertEquals(i == 3, shown(a, R.id.play));
            assertEquals(i != 3, shown(a, R.id.pay));
        }
        assertTrue(shown(a, R.id.iv_down_load));
        // Reopening 6108 still plays, so the unlock was stored; course 6109 in store 6002 stays
        // locked because its code was never accepted for it.
        assertTrue(shown(open("6108", "6001"), R.id.play));
        assertFalse(shown(open("6109", "6002"), R.id.play));
    }

    // V7: a free video opens the player with its address and is recorded as watched; a document
    // opens the web page.
    @Test
    public void playVideoAndReadDocument() throws Exception {
        // Course 6110 has no watch row for user 1001 before play is clicked; the row appears once
        // the player intent has been started.
        final VideoDetailActivity a = open("6110", "6002");
        assertEquals(0, rows("videoWatches", "fkUserId", "1001", "fkVideoId", "6110"));
        a.findViewById(R.id.play).performClick();
        // The player starts after a reply, so the wait peeks without consuming the intent.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/upload/lesson.mp4", next.getStringExtra("videoUrl"));
        assertEquals(1, rows("videoWatches", "fkUserId", "1001", "fkVideoId", "6110"));
        // Building the player from that intent must yield an activity.
        assertNotNull(Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get());

        // A paid audio lesson plays for a teacher whose VIP membership (server data) runs.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "1002");
        // Course 6103 is paid, yet for user 1002 pay is hidden and the started intent carries
        // isAudio true.
        final VideoDetailActivity audio = open("6103", "6002");
        assertFalse(shown(audio, R.id.pay));
        audio.findViewById(R.id.play).performClick();
        TestSupport.waitFor(() -> shadowOf(audio).peekNextStartedActivity() != null);
        next = shadowOf(audio).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isAudio", false));
        assertEquals("/upload/lesson.mp4", next.getStringExtra("videoUrl"));
        // signIn runs again so the document course is opened as the default user.
        TestSupport.signIn();

        // Course 6104 is a document: play starts WebActivity, whose WebView must load a URL ending
        // in /skl/upload/lesson.mp4.
        final VideoDetailActivity doc = open("6104", "6001");
        doc.findViewById(R.id.play).performClick();
        TestSupport.waitFor(() -> shadowOf(doc).peekNextStartedActivity() != null);
        next = shadowOf(doc).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertTrue(TestSupport.texts(web).contains("在线文档"));
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/skl/upload/lesson.mp4"));
    }

    // V8: download opens the directory list; a new directory is added; picking it returns its id,
    // and the course is recorded as downloaded into it.
    @Test
    public void downloadIntoNewDirectory() throws Exception {
        VideoDetailActivity a = open("6106", "6002");
        a.findViewById(R.id.iv_down_load).performClick();
        // Download is started for a result and must target the folder list screen.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DownloadSortActivity.class.getName(), pick.getComponent().getClassName());
        // The folder screen is built with a bare intent; only its result is carried back to the
        // detail screen by hand.
        ActivityController<DownloadSortActivity> c = Robolectric.buildActivity(DownloadSortActivity.class).setup();
        final DownloadSortActivity sort = c.get();
        final ListView list = (ListView) sort.findViewById(R.id.activity_course_students_students);
        // At least one folder must be listed before a new one is added.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        sort.findViewById(R.id.activity_course_students_add_group).performClick();
        ((EditText) dialog().findViewById(R.id.view_edit_text_content)).setText("英语资料");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new folder is expected in the last row; row() builds that row's view fresh on each
        // check.
        TestSupport.waitFor(() -> TestSupport.texts(row(list, list.getAdapter().getCount() - 1)).contains("英语资料"));
        String dirId = null;
        // The folder id is found by name in videoDownloadDirs; if names repeat, the last matching
        // row wins.
        for (JsonElement e : TestSupport.table("videoDownloadDirs")) {
            if ("英语资料".equals(e.getAsJsonObject().get("name").getAsString())) {
                dirId = e.getAsJsonObject().get("id").getAsString();
            }
        }
        assertNotNull(dirId);
        // Clicking the row's lin view asks for confirmation, and its positive button must finish
        // the screen with RESULT_OK.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.lin).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        Intent result = shadowOf(sort).getResultIntent();
        // The extra is named dirName but must hold the folder id.
        assertEquals(dirId, result.getStringExtra("dirName"));

        // receiveResult delivers the result to the detail screen as if the folder screen had
        // returned, which starts the download record.
        shadowOf(a).receiveResult(new Intent(a, DownloadSortActivity.class), Activity.RESULT_OK, result);
        TestSupport.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one download row ties course 6106 to the new folder id.
        assertEquals(1, rows("videoDownloads", "fkVideoId", "6106", "dirName", dirId));
    }

    /**
     * Builds a fresh view for position i with no recycled view, so it reflects the adapter's
     * current data and can be clicked even if the list never laid it out.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}

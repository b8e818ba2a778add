/*
 * Checks the video store page and the teacher's own course lists with Robolectric: store details,
 * a price sort that reverses on a second click, and the watched, bought and downloaded tabs. It
 * also covers lesson download to external storage and error replies that must close the loading
 * dialog. shown turns a RecyclerView's rows into text and is used by every video test. Steps that
 * point static HttpUrl addresses elsewhere, or put a file where the download folder belongs,
 * restore the original in a finally block or by deleting the file, since later steps and tests
 * read the same state.
 */
package teacher.longke.com.teacher.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.SchoolDetailsActivity;
import teacher.longke.com.teacher.activity.TeachVideoActivity;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V13 a video store's page and its sorts; V14 my watched, bought and downloaded courses. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndMyVideosTest {

    /**
     * Each test starts from TestSupport.signIn, so the watched, bought and download rows below are
     * those of user 1001.
     */
    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Returns empty text for a missing view or one without an adapter, so a wait built on contains
     * stays false until a list is attached. Otherwise it lays the list out through
     * OnlineCoursesTest.layout and then reads its text.
     */
    static String shown(RecyclerView rv) {
        if (rv == null || rv.getAdapter() == null) {
            return "";
        }
        OnlineCoursesTest.layout(rv);
        return TestSupport.texts(rv);
    }

    // V13: the store's name, score and course count show; sorting by price puts the dearest first,
    // and a tap then opens that course, with the store id the detail page reads.
    @Test
    public void storePageSortAndOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailsActivity.class).putExtra("orgDetailId", "6001");
        final SchoolDetailsActivity a = Robolectric.buildActivity(SchoolDetailsActivity.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        // The store name is read from the RecyclerView itself, through the same text read as the
        // courses.
        TestSupport.waitFor(() -> shown(rv).contains("名师数学工作室"));
        // The course count and score are compared as text, "7" and "4.4".
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_video_number)).getText().toString());
        assertEquals("4.4", ((TextView) a.findViewById(R.id.tv_score)).getText().toString());
        assertFalse(shown(rv).contains("英语语法精练"));
        // Before sorting, the row at position 1 holds 初中代数入门.
        String first = TestSupport.texts(rv.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(first.contains("初中代数入门"));

        // The first price click sorts dearest first, bringing 中考数学冲刺 to position 1. The shown
        // check in the wait also lays the list out so that position has a holder.
        a.findViewById(R.id.tv_sort_price).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("中考数学冲刺")
                && shown(rv).length() > 0);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // Both ids are passed on; the store id comes from this page's own extra.
        assertEquals("6102", next.getStringExtra("videoCourseId"));
        assertEquals("6001", next.getStringExtra("orgDetailId"));

        // A second click on the same control reverses the order, so position 1 then holds a free
        // course instead of the dearest one.
        a.findViewById(R.id.tv_sort_price).performClick();
        TestSupport.waitFor(() -> shown(rv).length() > 0
                && !TestSupport.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("中考数学冲刺")
                && TestSupport.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("免费"));
    }

    // V13: an unknown store, or an error reply to its course list, closes the loading dialog.
    @Test
    public void storePageErrorReplies() throws Exception {
        String list = HttpUrl.VideoRoomList;
        for (String store : new String[]{"6999", "6001"}) {
            // Store 6999 is unknown and uses the normal list address. Store 6001 exists, but its
            // list request goes to an address that replies with an error.
            HttpUrl.VideoRoomList = "6001".equals(store) ? HttpUrl.BASE_URL + "/videoCourse/queryCourseComments" : list; // errcode 100, no data
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailsActivity.class).putExtra("orgDetailId", store);
            try {
                Robolectric.buildActivity(SchoolDetailsActivity.class, intent).setup();
                final Dialog loading = ShadowDialog.getLatestDialog();
                // Each pass waits until the latest dialog, taken as the loading one, is no longer
                // showing; the finally restores the address even if the wait fails.
                TestSupport.waitFor(() -> !loading.isShowing());
            } finally {
                HttpUrl.VideoRoomList = list;
            }
        }
    }

    // V14: watched lists the course played; bought lists the course bought and opens it by the
    // course id; its download button records the download and saves the lesson the stand-in
    // serves; downloaded lists by directory.
    @Test
    public void watchedBoughtDownloaded() throws Exception {
        // The screen opens on the watched list: 初中代数入门 was played, 几何证明精讲 was not.
        final TeachVideoActivity a = Robolectric.buildActivity(TeachVideoActivity.class).setup().get();
        TestSupport.waitFor(() -> shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("初中代数入门"));
        assertFalse(shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("几何证明精讲"));

        // tv_buy switches the same RecyclerView to bought courses, where the unbought 中考数学冲刺 must
        // not appear.
        a.findViewById(R.id.tv_buy).performClick();
        TestSupport.waitFor(() -> shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("几何证明精讲"));
        RecyclerView bought = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertFalse(shown(bought).contains("中考数学冲刺"));
        bought.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6105", next.getStringExtra("videoCourseId"));
        assertEquals("6001", next.getStringExtra("orgDetailId"));
        // The download button of the first bought row is kept and clicked three times below.
        View download = bought.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_download);
        // The lesson's address answering 404, or no folder to write to, is told as a failure.
        File folder = new File(Environment.getExternalStorageDirectory(), "video");
        String base = HttpUrl.BASE_URL;
        // Pass 0 points BASE_URL at a missing page, so the lesson request fails. Pass 1 restores
        // it but creates a plain file named video where the folder belongs, so no folder can be
        // made. Both passes must give the same failure toast.
        for (int i = 0; i < 2; i++) {
            HttpUrl.BASE_URL = i == 0 ? base + "/none" : base;
            // createNewFile must return true, so nothing named video may exist before pass 1.
            assertTrue(i == 0 || folder.createNewFile());
            // Toasts are reset so the wait sees only the toast from this click.
            ShadowToast.reset();
            download.performClick();
            try {
                TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            } finally {
                HttpUrl.BASE_URL = base;
            }
            assertEquals("网络错误,下载失败", ShadowToast.getTextOfLatestToast());
        }
        // Deleting the file frees the name, and the third click must then succeed.
        assertTrue(folder.delete());
        download.performClick();
        // The download is recorded for video 6105 and user 1001, then the success toast is waited
        // for.
        TestSupport.waitFor(() -> VideoDetailTest.rows("videoDownloads", "fkVideoId", "6105", "fkUserId", "1001") == 1);
        TestSupport.waitFor(() -> "视频已成功下载".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "video").listFiles();
        assertEquals(1, saved.length);
        // The folder must hold exactly one file, byte for byte the lesson file under
        // stubs/server/upload.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/upload/lesson.mp4")), Files.readAllBytes(saved[0].toPath()));

        // The downloaded tab first lists downloads from several folders, so both titles appear
        // together.
        a.findViewById(R.id.tv_downland).performClick();
        TestSupport.waitFor(() -> shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("物理公式手册")
                && shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("几何证明精讲"));
        final TabLayout dirs = (TabLayout) a.findViewById(R.id.activity_online_edu_search_group_type);
        TestSupport.waitFor(() -> dirs.getTabCount() >= 2);
        assertEquals("数学资料", String.valueOf(dirs.getTabAt(1).getText()));
        // Selecting tab 1, the 数学资料 folder, narrows the list to 物理公式手册 only.
        dirs.getTabAt(1).select();
        TestSupport.waitFor(() -> shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("物理公式手册")
                && !shown((RecyclerView) a.findViewById(R.id.recyclerview)).contains("几何证明精讲"));

        // A failed list request closes the loading dialog and says so.
        String list = HttpUrl.MyVideo;
        // MyVideo points at a missing page only for the reload that selecting tab 0 sends, and the
        // finally puts it back.
        HttpUrl.MyVideo = HttpUrl.BASE_URL + "/none";
        try {
            dirs.getTabAt(0).select();
            TestSupport.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            HttpUrl.MyVideo = list;
        }
        // After the failure toast, the latest dialog, taken as the loading one, must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

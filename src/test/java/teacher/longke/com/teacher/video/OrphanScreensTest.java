/*
 * Drives, with Robolectric, screens that no other screen starts, building each one with the extras
 * it reads and checking the started intents, toasts, list texts and stored table rows that result.
 * Every test signs in first. Tests reuse helpers from the sibling video tests:
 * StoreAndMyVideosTest.shown, PurchaseTest.withText and VideoDetailTest.rows. Here extras builds
 * the common classroom intent, and rows turns a ListView's adapter rows into one string.
 * errorRepliesCloseTheLoading rewrites the static HttpUrl addresses that all screens read and
 * restores them in a finally block, so later tests see the normal addresses.
 */
package teacher.longke.com.teacher.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.activity.PlayVideo;
import teacher.longke.com.teacher.activity.PlayVideoActivity;
import teacher.longke.com.teacher.activity.SearchVideoActivity;
import teacher.longke.com.teacher.activity.VideoClassRoom;
import teacher.longke.com.teacher.activity.VideoClassRoomCharge;
import teacher.longke.com.teacher.activity.VideoClassRoomCharge2;
import teacher.longke.com.teacher.activity.VideoClassRoomFree;
import teacher.longke.com.teacher.activity.VideoClassRoomFree2;
import teacher.longke.com.teacher.activity.VideoCommenActivity;
import teacher.longke.com.teacher.activity.VideoDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing starts, started with the extras they read: V3 video classroom, V4 old search, V7 old players, V15 rate a course. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    /**
     * Each test starts from TestSupport.signIn; the test that stores USERID 1002 does so after
     * this call, so its own value is the one in force for its steps.
     */
    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Builds the intent the classroom screens start with: teachingType as a boxed Integer 1 and
     * groupId "6201" as a String. The classroom test later checks that the free button passes this
     * same "6201" on.
     */
    static Intent extras(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("teachingType", Integer.valueOf(1)).putExtra("groupId", "6201");
    }

    /**
     * Calls the adapter's getView for every position with no recycled view and appends
     * TestSupport.texts of each, so rows that were never laid out still count. With no adapter,
     * the loop condition fails at once and the result is the empty string, which contains no
     * title, so a wait built on it stays false.
     */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    // V3: the classroom lists the group's hot courses and opens one; its free and paid buttons pass
    // the type and group on; the free lists hold only free courses, the paid lists only paid ones,
    // dearest first.
    @Test
    public void classroomHotFreeAndPaidLists() throws Exception {
        // setup() runs create, start and resume, so the list request has already been sent when
        // the wait begins.
        final VideoClassRoom room = Robolectric.buildActivity(VideoClassRoom.class, extras(VideoClassRoom.class)).setup().get();
        final RecyclerView rv = (RecyclerView) room.findViewById(R.id.video_recyclerview);
        // The list fills only after the reply is applied, so the title is waited for. Once it
        // shows, the absence of any 英语 course checks that other groups' courses are left out.
        TestSupport.waitFor(() -> StoreAndMyVideosTest.shown(rv).contains("初中代数入门"));
        assertFalse(StoreAndMyVideosTest.shown(rv).contains("英语"));
        // The row at position 1 must open course 6102, which the next lines check through the
        // intent it started.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so the later video_free click reads
        // its own intent and not this one.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6102", next.getStringExtra("videoCourseId"));
        room.findViewById(R.id.video_free).performClick();
        next = shadowOf(room).getNextStartedActivity();
        assertEquals(VideoClassRoomFree2.class.getName(), next.getComponent().getClassName());
        assertEquals("6201", next.getStringExtra("groupId"));

        // The intent the free button produced is used unchanged, so the free list screen reads
        // exactly the extras the classroom passed on.
        final VideoClassRoomFree2 free2 = Robolectric.buildActivity(VideoClassRoomFree2.class, next).setup().get();
        final ListView freeList = (ListView) free2.findViewById(R.id.content_list_listview);
        TestSupport.waitFor(() -> rows(freeList).contains("初中代数入门"));
        // No ¥ sign in any row means no price was shown, so only free courses were listed.
        assertFalse(rows(freeList).contains("¥"));
        final VideoClassRoomCharge2 charge2 = Robolectric.buildActivity(VideoClassRoomCharge2.class, extras(VideoClassRoomCharge2.class)).setup().get();
        final ListView paidList = (ListView) charge2.findViewById(R.id.content_list_listview);
        TestSupport.waitFor(() -> rows(paidList).contains("中考数学冲刺"));
        // Row 0 is read on its own through getView, so this checks that 中考数学冲刺, the dearest
        // course, comes first, not merely that it appears somewhere.
        assertTrue(TestSupport.texts(paidList.getAdapter().getView(0, null, paidList)).contains("中考数学冲刺"));
        assertFalse(rows(paidList).contains("初中代数入门"));

        // The first free and paid screens hold a RecyclerView with id recyclerview rather than a
        // ListView, so they are read through StoreAndMyVideosTest.shown.
        final VideoClassRoomFree free = Robolectric.buildActivity(VideoClassRoomFree.class, extras(VideoClassRoomFree.class)).setup().get();
        TestSupport.waitFor(() -> StoreAndMyVideosTest.shown((RecyclerView) free.findViewById(R.id.recyclerview)).contains("初中代数入门"));
        assertFalse(StoreAndMyVideosTest.shown((RecyclerView) free.findViewById(R.id.recyclerview)).contains("中考数学冲刺"));
        final VideoClassRoomCharge charge = Robolectric.buildActivity(VideoClassRoomCharge.class, extras(VideoClassRoomCharge.class)).setup().get();
        TestSupport.waitFor(() -> StoreAndMyVideosTest.shown((RecyclerView) charge.findViewById(R.id.recyclerview)).contains("中考数学冲刺"));
        assertFalse(StoreAndMyVideosTest.shown((RecyclerView) charge.findViewById(R.id.recyclerview)).contains("初中代数入门"));
    }

    // V4: a keyword search finds the matching courses; choosing 收费 keeps only paid ones, and a
    // new search keeps that filter; a result opens its course.
    @Test
    public void keywordSearchWithPaidFilter() throws Exception {
        // Only teachingType is passed; the search screen gets no groupId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class).putExtra("teachingType", Integer.valueOf(1));
        final SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        // A click with an empty query only makes a toast. Its text is checked right away with no
        // wait, so the toast must come from the click itself.
        a.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_query)).setText("英语");
        a.findViewById(R.id.search).performClick();
        TestSupport.waitFor(() -> StoreAndMyVideosTest.shown(rv).contains("英语语法精练") && StoreAndMyVideosTest.shown(rv).contains("英语写作指导"));
        // 英语听力训练 must stay out of the unfiltered results even though its name holds the keyword.
        assertFalse(StoreAndMyVideosTest.shown(rv).contains("英语听力训练"));

        a.findViewById(R.id.frame_choose).performClick();
        // The filter choice lives in a PopupWindow, read as Robolectric's latest popup. Its
        // tv_pop_text view must read 收费 before it is clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView choice = (TextView) popup.getContentView().findViewById(R.id.tv_pop_text);
        assertEquals("收费", choice.getText().toString());
        choice.performClick();
        // The wait ends once the free course 英语语法精练 is gone. 英语写作指导 remaining shows the paid match
        // was kept.
        TestSupport.waitFor(() -> !StoreAndMyVideosTest.shown(rv).contains("英语语法精练"));
        assertTrue(StoreAndMyVideosTest.shown(rv).contains("英语写作指导"));
        assertEquals("收费", ((TextView) a.findViewById(R.id.tv_free_video)).getText().toString());

        // The current adapter is kept so the wait can tell a new result list from the old one.
        // Without it, the old rows would satisfy the contains check at once.
        final RecyclerView.Adapter before = rv.getAdapter();
        a.findViewById(R.id.search).performClick();
        TestSupport.waitFor(() -> rv.getAdapter() != before && StoreAndMyVideosTest.shown(rv).contains("英语写作指导"));
        assertFalse(StoreAndMyVideosTest.shown(rv).contains("英语语法精练"));
        assertEquals("收费", ((TextView) a.findViewById(R.id.tv_free_video)).getText().toString());
        // Position 0 of the filtered results must be course 6109 of store 6002; both ids travel as
        // String extras.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("6109", next.getStringExtra("videoCourseId"));
        assertEquals("6002", next.getStringExtra("orgDetailId"));
    }

    // V15: empty text is refused; a rating with text is stored with the teacher's name and closes the screen.
    @Test
    public void rateAndCommentCourse() throws Exception {
        // Only videoCourseId is passed, as "6106", and the stored comment row is later matched on
        // that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommenActivity.class).putExtra("videoCourseId", "6106");
        final VideoCommenActivity a = Robolectric.buildActivity(VideoCommenActivity.class, intent).setup().get();
        // The submit control is found by its label through PurchaseTest.withText over the whole
        // window, and the same view is clicked twice.
        View submit = PurchaseTest.withText(a.getWindow().getDecorView(), "提交评价");
        submit.performClick();
        // With no text, submitting yields only this toast and the screen stays open for the second
        // try.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) a.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) a.findViewById(R.id.et_comment)).setText("语法讲解很细");
        submit.performClick();
        TestSupport.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // isFinishing is true once finish has been called, so the screen closed itself after the
        // success toast.
        assertTrue(a.isFinishing());
        assertEquals(1, VideoDetailTest.rows("videoComments", "content", "语法讲解很细", "fkVideoCourseId", "6106"));
        // This count matches on nickname and score rather than content, checking the signed-in
        // teacher's name and the rating of 4, which is stored as the string "4.0". Each count must
        // be exactly 1, so a duplicate row would fail.
        assertEquals(1, VideoDetailTest.rows("videoComments", "nickName", "王老师", "avgScore", "4.0"));
    }

    // V3, V4, V15: an error reply without a list, an error page or a lost connection leaves the
    // screens running: the classroom lists show their empty state, the loading dialogs close.
    @Test
    public void errorRepliesCloseTheLoading() throws Exception {
        // Both static addresses are saved first, so the finally block can restore them whatever
        // fails; the HttpUrl fields are read by every screen in the run.
        String list = HttpUrl.VideoRoomList, base = HttpUrl.BASE_URL;
        try {
            HttpUrl.VideoRoomList = base + "/videoCourse/queryCourseComments"; // errcode 100, no data
            // Each of the three classroom screens reads VideoRoomList. With a reply holding no
            // list, their ll_no_datas view must become VISIBLE.
            for (Class<? extends Activity> c : Arrays.asList(VideoClassRoom.class, VideoClassRoomFree2.class, VideoClassRoomCharge2.class)) {
                final Activity a = Robolectric.buildActivity(c, extras(c)).setup().get();
                TestSupport.waitFor(() -> a.findViewById(R.id.ll_no_datas).getVisibility() == View.VISIBLE);
            }
            // The array is built when the loop starts, so its first element is the error address
            // set above. The next is a missing page, then port 1 on the local host for a failed
            // connection, and last the saved normal address.
            for (String url : new String[]{HttpUrl.VideoRoomList, base + "/none", "http://127.0.0.1:1/skl", list}) {
                HttpUrl.VideoRoomList = url;
                // The search screen is started with no extras here.
                ActivityController<SearchVideoActivity> search = Robolectric.buildActivity(SearchVideoActivity.class).setup();
                ((EditText) search.get().findViewById(R.id.edit_query)).setText("英语");
                search.get().findViewById(R.id.search).performClick();
                // The latest dialog after the click is taken as the search's loading dialog, whose
                // closing is waited for.
                final Dialog loading = ShadowDialog.getLatestDialog();
                // != compares references. Only the last element is the very object held in list,
                // so only the normal address takes the else branch.
                if (url != list) {
                    TestSupport.waitFor(() -> !loading.isShowing());
                } else {
                    search.destroy(); // the reply comes to a closed screen
                    // The sleep gives the reply time to arrive, and idling the main looper then
                    // runs whatever it posted. The pass succeeds only if running those callbacks
                    // against the destroyed screen raises nothing.
                    Thread.sleep(500);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // BASE_URL is changed before the comment screen is built, so the submit request goes
            // to a missing page.
            HttpUrl.BASE_URL = base + "/none";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommenActivity.class).putExtra("videoCourseId", "6106");
            VideoCommenActivity a = Robolectric.buildActivity(VideoCommenActivity.class, intent).setup().get();
            ((EditText) a.findViewById(R.id.et_comment)).setText("好");
            PurchaseTest.withText(a.getWindow().getDecorView(), "提交评价").performClick();
            final Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> !loading.isShowing());
        } finally {
            // The original addresses are put back even when an assertion or wait fails above.
            HttpUrl.VideoRoomList = list;
            HttpUrl.BASE_URL = base;
        }
    }

    // V7 (unstarted players): the old player reports the play of a lesson the teacher may watch
    // (VIP here) and plays it from the server; the oldest refuses an empty address.
    @Test
    public void oldPlayersReportAndGuard() throws Exception {
        // The watch row must be stored for user 1002, so the stored user id is switched before the
        // player is built.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("videoUrl", "/upload/video6107.mp4").putExtra("videoCourseId", "6107");
        PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // The report goes out while the screen starts. The wait's condition is exactly one
        // videoWatches row for user 1002 and video 6107.
        TestSupport.waitFor(() -> VideoDetailTest.rows("videoWatches", "fkUserId", "1002", "fkVideoId", "6107") == 1);
        // The extra holds only a path. The VideoView's URI must end in /skl followed by that path,
        // so the player put its server prefix in front.
        assertTrue(shadowOf((VideoView) a.findViewById(R.id.video)).getVideoURIString().endsWith("/skl/upload/video6107.mp4"));
        // PlayVideo is built with no intent extras at all, the empty-address case, and the toast
        // must report the empty resource.
        Robolectric.buildActivity(PlayVideo.class).setup();
        assertEquals("视频资源为空", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives each homework job end to end under Robolectric: every test builds the real activities,
 * clicks their views, and checks both what the screens show or start and the rows that appear in
 * the backend tables read through TestSupport.table. Static helpers lay out RecyclerViews so rows
 * exist, poll until a row or a started screen appears, post straight to HttpUrl.BASE_URL to create
 * a test's own data, and find or count table rows by field; HomeworkRulesTest reuses several of
 * them. Tests that create data add System.nanoTime() to the content, so a lookup by content finds
 * only that test's row. CommitActivity.isReply is static state that answerScreen sets and that
 * outlives each test.
 */
package teacher.longke.com.teacher.homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.AllVideos;
import teacher.longke.com.teacher.activity.BigPictureActivity;
import teacher.longke.com.teacher.activity.CommitActivity;
import teacher.longke.com.teacher.activity.FontHomeWorkActivity;
import teacher.longke.com.teacher.activity.HomeWorkActivity;
import teacher.longke.com.teacher.activity.HomeWorkActivity2;
import teacher.longke.com.teacher.activity.HomeWorkImgActivity;
import teacher.longke.com.teacher.activity.HomeWorkListActivity;
import teacher.longke.com.teacher.activity.HomeWorkTableActivity;
import teacher.longke.com.teacher.activity.HomeWorkVideoActivity;
import teacher.longke.com.teacher.activity.VideoPlayActivity;
import teacher.longke.com.teacher.activity.VoiceActivity;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H12 of the homework area, each through its real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * Content of the seeded homework 4001 in course 3001: H2 finds it in that course's list, and
     * H7 expects it as the title of homework 4001.
     */
    static final String HOMEWORK = "完成练习册第三章的习题并拍照上传";

    @Before
    public void setUp() {
        // Runs before every test, so each screen below is built with a signed-in session.
        TestSupport.signIn();
    }

    // ---- helpers shared with HomeworkRulesTest ----

    /** Lays a RecyclerView out so its rows exist, and returns it. */
    static RecyclerView rows(Activity activity, int id) {
        // The id must name a RecyclerView, or the cast throws ClassCastException.
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Under Robolectric nothing is drawn, so without an exact 1080x1920 measure and layout the
        // RecyclerView creates no children and getChildCount stays 0. Only rows that fit in those
        // 1920 pixels become children, so rows further down cannot be found this way.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Waits until the RecyclerView has rows and one of them shows the text; returns that row. */
    static View rowWith(final Activity activity, final int id, final String text) throws Exception {
        // A one-element array lets the lambda hand the matched row out, because a captured local
        // must be effectively final.
        final View[] found = new View[1];
        TestSupport.waitFor(() -> {
            // Lays the list out again on every poll, so rows bound after data arrives
            // asynchronously become children.
            RecyclerView list = rows(activity, id);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Holds the first child in layout order whose texts contain the string.
        return found[0];
    }

    /** Waits until the activity starts the screen (passing over the pickers it started before). */
    static Intent waitStarted(final Activity activity, final Class<?> screen) throws Exception {
        // getNextStartedActivity removes one intent from the queue per call, so each poll consumes
        // one started intent; intents for other screens, such as pickers, are discarded on the
        // way.
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        try {
            TestSupport.waitFor(() -> {
                Intent i = shadow.getNextStartedActivity();
                // Implicit intents such as ACTION_PICK have no component and are skipped. Once a
                // match is stored, later polls leave next[0] as it is and the wait ends.
                if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
                return next[0] != null;
            });
        } catch (AssertionError e) {
            // The timeout from waitFor is replaced by a message naming the expected screen and the
            // latest toast, which usually shows why the app did not move on.
            throw new AssertionError(screen.getSimpleName() + " not started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

    /** A POST straight to the stand-in (to make rows of a test's own). */
    static JsonObject post(String path, RequestBody body) throws Exception {
        // A synchronous call on the test thread with a fresh OkHttpClient. The whole body is read
        // as a string and must parse as a JSON object, or parseString or getAsJsonObject throws.
        String text = new OkHttpClient().newCall(new Request.Builder().url(HttpUrl.BASE_URL + path).post(body).build())
                .execute().body().string();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static String addHomework(String content) throws Exception {
        // Creates a homework in course 3001 for teacher 1001 with type "2" and returns the new id
        // from data.id. Tests use it to get rows they may delete or attach files to without
        // touching the seeded homework.
        return post("/courseHomeworkIssue/addCourseHomeworkIssue", new FormBody.Builder().add("courseId", "3001")
                .add("teacherId", "1001").add("type", "2").add("content", content).build())
                .getAsJsonObject("data").get("id").getAsString();
    }

    static JsonObject row(String table, String field, String value) throws Exception {
        // Linear scan that returns the first row whose field, read as a string, equals the value.
        // Numeric ids therefore match strings such as "4001". Rows without the field are skipped,
        // and null means no match.
        for (JsonElement e : TestSupport.table(table)) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Counts with the same matching rule as row; 0 when the table has no match.
     */
    static int count(String table, String field, String value) throws Exception {
        int n = 0;
        for (JsonElement e : TestSupport.table(table)) {
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    static CommitActivity answerScreen(boolean reply) {
        // Static, and set before the activity is built, so the screen reads it during setup; the
        // value stays set after the test.
        CommitActivity.isReply = reply;
        // homeworkId, answerId and name are the ones H6 sees HomeWorkTableActivity pass for the
        // seeded answer 4101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101").putExtra("photo", "/upload/head2001.png")
                .putExtra("name", "张小明").putExtra("date", "2017-07-14 10:43");
        // setup() takes the activity through create, start and resume, so its initial loads have
        // started when it returns.
        return Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
    }

    static void clickInLatestDialog(int id) {
        // The most recently created dialog; if none was created, getLatestDialog returns null and
        // this line throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    // ---- the jobs ----

    /** H1: my courses open the homework list with publishing; the organisation's without. */
    @Test
    public void h1PickACourse() throws Exception {
        // The default tab lists the teacher's own courses with a published-homework label, and
        // leaves out the organisation course.
        HomeWorkActivity2 screen = Robolectric.buildActivity(HomeWorkActivity2.class).setup().get();
        View mine = rowWith(screen, R.id.recyclerview, "数学提高班");
        assertTrue(TestSupport.texts(mine).contains("已发布作业:"));
        assertFalse(TestSupport.texts(screen).contains("英语口语班"));
        mine.performClick();
        Intent list = waitStarted(screen, HomeWorkListActivity.class);
        assertEquals("3001", list.getStringExtra("courseId"));
        // fabu is true only for a course opened from the own-course tab; H2 and
        // organisationCourseOffersNoPublishOrReply show it controls tv_fabu.
        assertTrue(list.getBooleanExtra("fabu", false));

        // The unfinish tab switches the same RecyclerView to the organisation's courses.
        screen.findViewById(R.id.unfinish).performClick();
        rowWith(screen, R.id.recyclerview, "英语口语班").performClick();
        list = waitStarted(screen, HomeWorkListActivity.class);
        assertEquals("3002", list.getStringExtra("courseId"));
        assertFalse(list.getBooleanExtra("fabu", false));

        // the older picker (started by nothing) reads the organisation's courses in its own shape
        HomeWorkActivity older = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        rowWith(older, R.id.recyclerview, "英语口语班").performClick();
        // Both pickers pass the course id under the same "courseId" extra.
        assertEquals("3002", waitStarted(older, HomeWorkListActivity.class).getStringExtra("courseId"));
    }

    /** H2: a course's published homework, a row opens who handed in. */
    @Test
    public void h2ListHomework() throws Exception {
        // fabu true is what makes tv_fabu visible, as asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)
                .putExtra("courseId", "3001").putExtra("fabu", true);
        HomeWorkListActivity screen = Robolectric.buildActivity(HomeWorkListActivity.class, intent).setup().get();
        View row = rowWith(screen, R.id.recyclerview, HOMEWORK);
        assertTrue(TestSupport.texts(row).contains("图片作业"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_fabu).getVisibility());
        row.performClick();
        // A row passes its homework id to HomeWorkTableActivity.
        assertEquals("4001", waitStarted(screen, HomeWorkTableActivity.class).getStringExtra("homeworkId"));
    }

    /** H3: delete a homework from the list. */
    @Test
    public void h3DeleteHomework() throws Exception {
        // The nanoTime suffix keeps the content unique, so rowWith cannot pick another test's
        // homework.
        String content = "待删除的作业" + System.nanoTime();
        String id = addHomework(content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)
                .putExtra("courseId", "3001").putExtra("fabu", true);
        final HomeWorkListActivity screen = Robolectric.buildActivity(HomeWorkListActivity.class, intent).setup().get();
        // The delete control sits inside the row, so it is looked up in the matched row, not in
        // the activity.
        rowWith(screen, R.id.recyclerview, content).findViewById(R.id.tv_delete).performClick();
        // The toast is the signal that the delete finished. Only after it is the table checked,
        // before the list has refreshed.
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, row("homeworks", "id", id));
        // The list must reload after the delete; the seeded homework checked on the next line must
        // still be there.
        TestSupport.waitFor(() -> !TestSupport.texts(rows(screen, R.id.recyclerview)).contains(content));
        assertTrue(TestSupport.texts(rows(screen, R.id.recyclerview)).contains(HOMEWORK));
    }

    /** H4: publish a picture homework with a photo from the gallery, then see it listed. */
    @Test
    public void h4PublishPictureHomework() throws Exception {
        // Makes sure the external storage directory exists before the picture flow runs.
        Environment.getExternalStorageDirectory().mkdirs();
        String content = "画一幅秋天的画" + System.nanoTime();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeWorkImgActivity.class).putExtra("courseId", "3001");
        HomeWorkImgActivity screen = Robolectric.buildActivity(HomeWorkImgActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.tv_reply)).setText(content);
        // img1 opens an AlertDialog with a list of sources.
        screen.findViewById(R.id.img1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 相册
        ShadowActivity shadow = shadowOf(screen);
        // The first result request is ACTION_PICK. Returning a content Uri to it makes the screen
        // start a crop request, so the two results must be fed in this order.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped image comes back as a Bitmap in the "data" extra. Once it is set, the next
        // slot img2 becomes visible.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img2).getVisibility());

        screen.findViewById(R.id.tv_commit).performClick();
        // The homework row is written first, and the upload row refers to it through fkPurposeId,
        // so the upload can only be waited for once the homework id is known.
        TestSupport.waitFor(() -> row("homeworks", "content", content) != null);
        final String id = row("homeworks", "content", content).get("id").getAsString();
        TestSupport.waitFor(() -> row("uploadFiles", "fkPurposeId", id) != null);
        assertEquals("imageCourseHomeworkIssuePhoto", row("uploadFiles", "fkPurposeId", id).get("filePurpose").getAsString());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After a successful publish the screen shows its toast and finishes.
        assertTrue(screen.isFinishing());

        // A fresh list screen must load the new homework from the backend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)
                .putExtra("courseId", "3001").putExtra("fabu", true);
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class, intent).setup().get();
        rowWith(list, R.id.recyclerview, content);
    }

    /** H5: publish a video homework; the detail screen opens on the new homework. */
    @Test
    public void h5PublishVideoHomework() throws Exception {
        // The file must be non-empty: failedPublishStaysWithAMessage shows that an empty file is
        // rejected with a file message.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        String content = "跟着视频练习" + System.nanoTime();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeWorkVideoActivity.class).putExtra("courseId", "3001");
        HomeWorkVideoActivity screen = Robolectric.buildActivity(HomeWorkVideoActivity.class, start).setup().get();
        // add opens AllVideos for a result. The chosen path comes back in the "url" extra, which
        // is what AllVideos returns in videoPickerReturnsTheChosenPath.
        screen.findViewById(R.id.add).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AllVideos.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", video.getAbsolutePath()));
        ((EditText) screen.findViewById(R.id.tv_reply)).setText(content);
        screen.findViewById(R.id.tv_commit).performClick();

        // After a video publish the screen goes straight to CommitActivity on the new homework
        // instead of only finishing.
        Intent detail = waitStarted(screen, CommitActivity.class);
        String id = row("homeworks", "content", content).get("id").getAsString();
        assertEquals(id, detail.getStringExtra("homeworkId"));
        JsonObject file = row("uploadFiles", "fkPurposeId", id);
        assertEquals("imageCourseHomeworkIssueVideo", file.get("filePurpose").getAsString());
        // The stored location keeps the picked file's name.
        assertTrue(file.get("location").getAsString().endsWith("lesson.mp4"));
    }

    /** H6: who handed in (with the answer) and who did not; an answer opens its detail. */
    @Test
    public void h6WhoHandedIn() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeWorkTableActivity.class).putExtra("homeworkId", "4001");
        HomeWorkTableActivity screen = Robolectric.buildActivity(HomeWorkTableActivity.class, start).setup().get();
        // The default tab lists handed-in answers with their text; clicking one opens its detail.
        View answer = rowWith(screen, R.id.recyclerview, "张小明");
        assertTrue(TestSupport.texts(answer).contains("第三章习题已完成"));
        answer.performClick();
        Intent detail = waitStarted(screen, CommitActivity.class);
        assertEquals("4001", detail.getStringExtra("homeworkId"));
        assertEquals("4101", detail.getStringExtra("answerId"));
        assertEquals("张小明", detail.getStringExtra("name"));

        // The unfinish tab lists the students who have not handed in, and must drop the handed-in
        // names shown before.
        screen.findViewById(R.id.unfinish).performClick();
        assertTrue(TestSupport.texts(rowWith(screen, R.id.recyclerview, "刘小红")).contains("未提交"));
        rowWith(screen, R.id.recyclerview, "陈小刚");
        assertFalse(TestSupport.texts(rows(screen, R.id.recyclerview)).contains("张小明"));
        assertFalse(TestSupport.texts(rows(screen, R.id.recyclerview)).contains("赵小丽"));
    }

    /** H7: one answer beside its homework, with photos and the earlier text and voice replies. */
    @Test
    public void h7ReadAnAnswer() throws Exception {
        // isReply true is what makes tv_reply_layout visible at the end of this test.
        final CommitActivity screen = answerScreen(true);
        // Homework and answer load separately, so the wait covers both titles before any
        // assertion.
        TestSupport.waitFor(() -> HOMEWORK.equals(((TextView) screen.findViewById(R.id.homework_title)).getText().toString())
                && "第三章习题已完成".equals(((TextView) screen.findViewById(R.id.studenthomework_title)).getText().toString()));
        assertEquals("张小明", ((TextView) screen.findViewById(R.id.home_name)).getText().toString());
        // A picture answer shows its photo rows and hides the video frame.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.images).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frame).getVisibility());
        // The first reply is text and hides its voice icon. The second child, index 1, is the
        // seeded voice reply, so this depends on reply order.
        View text = rowWith(screen, R.id.reply_recyclerview, "第5题步骤再写完整些");
        assertEquals(View.GONE, text.findViewById(R.id.voice).getVisibility());
        RecyclerView replies = rows(screen, R.id.reply_recyclerview);
        assertEquals(View.VISIBLE, replies.getChildAt(1).findViewById(R.id.voice).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_reply_layout).getVisibility());
    }

    /** H8: reply in text; the detail screen opens again (same student) and shows the reply. */
    @Test
    public void h8ReplyInText() throws Exception {
        CommitActivity detail = answerScreen(true);
        // tv_reply opens a dialog whose commit_img choice leads to FontHomeWorkActivity, and whose
        // commit_video choice leads to VoiceActivity in H9.
        detail.findViewById(R.id.tv_reply).performClick();
        clickInLatestDialog(R.id.commit_img);
        Intent start = waitStarted(detail, FontHomeWorkActivity.class);
        // The detail screen finishes once the reply screen starts, and is started again after
        // sending.
        assertTrue(detail.isFinishing());

        String text = "书写工整,继续保持" + System.nanoTime();
        FontHomeWorkActivity screen = Robolectric.buildActivity(FontHomeWorkActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.tv_reply)).setText(text);
        screen.findViewById(R.id.tv_commit).performClick();
        // After sending, FontHomeWorkActivity starts CommitActivity again with the same student's
        // extras, and the reply row is linked to answer 4101.
        Intent again = waitStarted(screen, CommitActivity.class);
        assertEquals("4101", row("homeworkReplies", "content", text).get("fkHomeworkAnswerId").getAsString());
        assertEquals("张小明", again.getStringExtra("name"));
        // Built from the relaunch intent itself, so the check covers what that intent carries.
        CommitActivity shown = Robolectric.buildActivity(CommitActivity.class, again).setup().get();
        rowWith(shown, R.id.reply_recyclerview, text);
        assertEquals("张小明", ((TextView) shown.findViewById(R.id.home_name)).getText().toString());
    }

    /** H9: reply by voice: hold to record, release, send; the clip is stored as the reply. */
    @Test
    public void h9ReplyByVoice() throws Exception {
        CommitActivity detail = answerScreen(true);
        detail.findViewById(R.id.tv_reply).performClick();
        clickInLatestDialog(R.id.commit_video);
        Intent start = waitStarted(detail, VoiceActivity.class);
        assertEquals("4101", start.getStringExtra("answerId"));

        // Counted before sending, so the check below needs exactly one new reply whatever earlier
        // tests stored.
        int before = count("homeworkReplies", "fkHomeworkAnswerId", "4101");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, start).setup().get();
        View record = screen.findViewById(R.id.tv_record);
        // ACTION_DOWN starts recording. The test writes the clip file itself under the name the
        // stored voiceUrl must end with.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(new File(screen.getCacheDir(), "voice_reply.amr"))) {
            out.write("#!AMR\n voice".getBytes("UTF-8")); // what the recorder writes
        }
        // Advancing the main looper three seconds makes the recording longer than the one-second
        // minimum; voiceReplyNeedsARecording shows that a press and release with no time between
        // is rejected as too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(((TextView) screen.findViewById(R.id.tv_status)).getText().toString().startsWith("已录音"));
        screen.findViewById(R.id.tv_commit).performClick();

        Intent again = waitStarted(screen, CommitActivity.class);
        assertEquals("张小明", again.getStringExtra("name"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Exactly one reply row is added for answer 4101.
        assertEquals(before + 1, count("homeworkReplies", "fkHomeworkAnswerId", "4101"));
        JsonArray replies = TestSupport.table("homeworkReplies");
        // The new reply is expected as the table's last row, with type 2 for voice and a voiceUrl
        // ending in the clip name.
        JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals(2, last.get("type").getAsInt());
        assertTrue(last.get("voiceUrl").getAsString().endsWith("voice_reply.amr"));
    }

    /** H10: an answer photo opens full size. */
    @Test
    public void h10PhotoFullSize() throws Exception {
        // isReply false here; opening a photo does not depend on reply rights.
        final CommitActivity detail = answerScreen(false);
        TestSupport.waitFor(() -> "第三章习题已完成".equals(((TextView) detail.findViewById(R.id.studenthomework_title)).getText().toString()));
        // img5 is an answer photo. BigPictureActivity gets its relative path under "url".
        detail.findViewById(R.id.img5).performClick();
        Intent big = waitStarted(detail, BigPictureActivity.class);
        assertEquals("/upload/photo.png", big.getStringExtra("url"));
        BigPictureActivity screen = Robolectric.buildActivity(BigPictureActivity.class, big).setup().get();
        assertNotNull(screen.findViewById(R.id.img));
        assertFalse(screen.isFinishing());
    }

    /** H11: a video homework's frame opens the player on the uploaded video. */
    @Test
    public void h11WatchVideo() throws Exception {
        // Creates its own homework and uploads a three-byte video with purpose
        // imageCourseHomeworkIssueVideo linked by fkPurposeId. The location in the upload response
        // is what the player must receive.
        String id = addHomework("看视频" + System.nanoTime());
        String location = post("/file/uploadFile", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", "video").addFormDataPart("filePurpose", "imageCourseHomeworkIssueVideo")
                .addFormDataPart("fkPurposeId", id).addFormDataPart("uploadFile", "v.mp4",
                        RequestBody.create(MediaType.parse("application/mp4"), new byte[]{1, 2, 3})).build())
                .getAsJsonObject("data").get("location").getAsString();
        // Only the ids are passed, with no student extras; the video frame must still appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("homeworkId", id).putExtra("answerId", "4101");
        final CommitActivity detail = Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
        // For a video homework the frame shows and the detail text and photo rows hide.
        TestSupport.waitFor(() -> detail.findViewById(R.id.frame).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_homeworkdetail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.images).getVisibility());
        detail.findViewById(R.id.frame).performClick();
        Intent play = waitStarted(detail, VideoPlayActivity.class);
        // The player gets the relative location and prefixes HttpUrl.BASE_URL itself, as the last
        // assertion checks.
        assertEquals(location, play.getStringExtra("videoUrl"));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video);
        assertEquals(HttpUrl.BASE_URL + location, shadowOf(video).getVideoURIString());
    }

    /** H12: the voice icon of a voice reply plays it from the voice address. */
    @Test
    public void h12ListenToVoiceReply() throws Exception {
        // Voice clips are played from the address in the teacher.voice.url system property, not
        // from HttpUrl.BASE_URL.
        String url = System.getProperty("teacher.voice.url") + "/upload/voice.amr";
        // Registers the clip with ShadowMediaPlayer as 1000 ms long with no preparation delay.
        // Without a registered MediaInfo the shadow player cannot prepare it;
        // unplayableVoiceReplyPlaysNothing covers that case.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the app creates on click, so its data source and state
        // can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        CommitActivity detail = answerScreen(false);
        rowWith(detail, R.id.reply_recyclerview, "第5题步骤再写完整些");
        View voice = rows(detail, R.id.reply_recyclerview).getChildAt(1).findViewById(R.id.voice);
        voice.performClick();
        assertNotNull(created[0]);
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), created[0].getDataSource());
        // Playback has started right after the click.
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
        // Two seconds is past the 1000 ms clip, and the test expects END, the state after
        // release(), so the player must be released once playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }
}

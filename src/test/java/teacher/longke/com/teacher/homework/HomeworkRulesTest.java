/*
 * Covers the rules and failure branches behind the homework jobs: screens opened without
 * publishing or reply rights, voice replies without a usable recording, refusals from the backend
 * that must leave the screen open with its message, the player's empty address and audio mode, the
 * video picker against a fake MediaStore provider, text-only answers and a recycled course row.
 * Ids such as 3999 and 4999 are ones the tests expect the backend to refuse. The helpers count,
 * rows, rowWith and answerScreen come from HomeworkJobsTest; videoScreen here drives the video
 * publish screen up to the commit click.
 */
package teacher.longke.com.teacher.homework;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.google.gson.Gson;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.AllVideos;
import teacher.longke.com.teacher.activity.CommitActivity;
import teacher.longke.com.teacher.activity.FontHomeWorkActivity;
import teacher.longke.com.teacher.activity.HomeWorkImgActivity;
import teacher.longke.com.teacher.activity.HomeWorkListActivity;
import teacher.longke.com.teacher.activity.HomeWorkVideoActivity;
import teacher.longke.com.teacher.activity.VideoPlayActivity;
import teacher.longke.com.teacher.activity.VoiceActivity;
import teacher.longke.com.teacher.adapter.HomeWorkAdapter;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teacher.longke.com.teacher.homework.HomeworkJobsTest.count;
import static teacher.longke.com.teacher.homework.HomeworkJobsTest.rows;

/** The rules, branches and error paths the homework jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {

    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /** H2/H7: an organisation course (not opened from "my courses") offers no publishing and no replying. */
    @Test
    public void organisationCourseOffersNoPublishOrReply() throws Exception {
        // No fabu extra, so the list takes its default, non-publishing path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class).putExtra("courseId", "3002");
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class, intent).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.tv_fabu).getVisibility());
        // The flag is static and answerScreen(true) in HomeworkJobsTest sets it, so its value is
        // checked right after building the list screen.
        assertFalse(CommitActivity.isReply);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101");
        CommitActivity screen = Robolectric.buildActivity(CommitActivity.class, detail).setup().get();
        // With isReply false the reply controls stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_reply_layout).getVisibility());
    }

    /** H9: no recording, or one under a second, is not sent. */
    @Test
    public void voiceReplyNeedsARecording() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, start).setup().get();
        // Removes any clip left from an earlier run, so the first commit has nothing to send.
        new File(screen.getCacheDir(), "voice_reply.amr").delete();
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        View record = screen.findViewById(R.id.tv_record);
        // Down and up with no looper time in between is under the one-second minimum. The status
        // reports it as too short, and the commit is still refused.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短,请重新录音", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
    }

    /** H9: a refused voice reply shows the server's message and stays on the screen. */
    @Test
    public void refusedVoiceReplyShowsTheMessage() throws Exception {
        // Answer 4999 is one the backend refuses to reply to.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4999");
        final VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, start).setup().get();
        View record = screen.findViewById(R.id.tv_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(new File(screen.getCacheDir(), "voice_reply.amr"))) {
            // Any non-empty content serves; only the recording length and the file's presence are
            // checked before sending.
            out.write(new byte[]{1, 2, 3});
        }
        // Two seconds of looper time is past the one-second minimum, so the reply is actually
        // sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.findViewById(R.id.tv_commit).performClick();
        // The backend's refusal message is shown as a toast, the screen stays open and no reply
        // row is stored.
        TestSupport.waitFor(() -> "回答不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, count("homeworkReplies", "fkHomeworkAnswerId", "4999"));
    }

    /** H11 and the audio lessons: an empty address plays nothing; start(..., true) plays audio. */
    @Test
    public void playerEmptyAddressAndAudioMode() throws Exception {
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoUrl", "");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, empty).setup().get();
        // An empty address gives a toast and leaves the VideoView with no URI.
        assertEquals("视频资源为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the launch intent from the caller, so it is taken from the caller's shadow
        // and then used to build the player.
        VideoPlayActivity.start(caller, "/upload/lesson.mp3", true);
        Intent audio = shadowOf(caller).getNextStartedActivity();
        VideoPlayActivity audioPlayer = Robolectric.buildActivity(VideoPlayActivity.class, audio).setup().get();
        assertTrue(TestSupport.texts(audioPlayer).contains("音频播放"));
        // Audio addresses get the same HttpUrl.BASE_URL prefix as video addresses.
        assertEquals(HttpUrl.BASE_URL + "/upload/lesson.mp3",
                shadowOf((VideoView) audioPlayer.findViewById(R.id.video)).getVideoURIString());
    }

    /** The device's video store as the picker queries it: one video, no thumbnail. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static, so the test can check after the picker runs that the picker closed the thumbnail
         * cursor it was given.
         */
        static Cursor thumbs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI containing "thumbnails" gets an empty cursor with the thumbnail columns, so
            // the video has no thumbnail.
            if (uri.toString().contains("thumbnails")) {
                return thumbs = new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID});
            }
            // Every other query gets one video: id 7, a path, 2048 bytes and a duration of 65000
            // ms.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
            cursor.addRow(new Object[]{7, "lesson", "/sdcard/DCIM/lesson.mp4", 2048L, 65000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** H5: the video picker lists the device's videos and hands the chosen path back. */
    @Test
    public void videoPickerReturnsTheChosenPath() throws Exception {
        // External storage is reported as mounted before AllVideos is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers VideoStore under the "media" authority, the one MediaStore content URIs use,
        // so the picker's queries reach it.
        Robolectric.setupContentProvider(VideoStore.class, "media");
        final AllVideos picker = Robolectric.buildActivity(AllVideos.class).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        // The list may fill asynchronously, so the test waits for an adapter with exactly the one
        // stored video.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking position 0 must set RESULT_OK with that video's path in "url" and finish the
        // picker.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/lesson.mp4", shadowOf(picker).getResultIntent().getStringExtra("url"));
        assertTrue(picker.isFinishing());
        assertTrue(VideoStore.thumbs.isClosed());
    }

    /** H7: a homework and an answer in text only come without a photo list; both photo rows hide. */
    @Test
    public void textOnlyHomeworkAndAnswerHidePhotoRows() throws Exception {
        // Homework 4002 and answer 4102 are seeded text-only, with no photo list.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("homeworkId", "4002").putExtra("answerId", "4102");
        final CommitActivity screen = Robolectric.buildActivity(CommitActivity.class, detail).setup().get();
        // Both photo rows hide only after the data loads, so the wait checks them together.
        TestSupport.waitFor(() -> screen.findViewById(R.id.images).getVisibility() == View.GONE
                && screen.findViewById(R.id.image).getVisibility() == View.GONE);
        assertEquals("第一单元已朗读", ((TextView) screen.findViewById(R.id.studenthomework_title)).getText().toString());
    }

    /** H8: a refused text reply (nothing typed) shows the server's message and stays on the screen. */
    @Test
    public void refusedTextReplyShowsTheMessage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FontHomeWorkActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101");
        FontHomeWorkActivity screen = Robolectric.buildActivity(FontHomeWorkActivity.class, start).setup().get();
        // Nothing is typed, and the refusal comes back as the backend's message while the screen
        // stays open.
        screen.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /** H12: a voice reply whose clip cannot be prepared plays nothing. */
    @Test
    public void unplayableVoiceReplyPlaysNothing() throws Exception {
        // Unlike H12, no MediaInfo is registered for the clip, so the shadow player cannot prepare
        // it. The click must leave the screen open.
        CommitActivity detail = HomeworkJobsTest.answerScreen(false);
        HomeworkJobsTest.rowWith(detail, R.id.reply_recyclerview, "第5题步骤再写完整些");
        rows(detail, R.id.reply_recyclerview).getChildAt(1).findViewById(R.id.voice).performClick();
        assertFalse(detail.isFinishing());
    }

    /** H1: a recycled course row shows nothing of the picture and course it showed before. */
    @Test
    public void recycledCourseRowIsReset() throws Exception {
        // Gson accepts the unquoted keys. This gives two items: one with a course name and one
        // with nothing in it.
        Course.DataBean.IDataBean[] courses = new Gson().fromJson("[{course:{name:'数学提高班'}},{}]", Course.DataBean.IDataBean[].class);
        HomeWorkAdapter adapter = new HomeWorkAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(courses));
        // One holder is bound to both positions in turn, as when a row is recycled.
        HomeWorkAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView img = (ImageView) holder.itemView.findViewById(R.id.img);
        for (int i = 0; i < 2; i++) {
            // Each pass first puts a fresh bitmap in the image, as if an earlier row had left it
            // there. Binding must replace that drawable.
            img.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // the earlier row's picture
            Drawable before = img.getDrawable();
            adapter.onBindViewHolder(holder, i);
            assertNotSame(before, img.getDrawable());
        }
        // After binding the empty item, the name shown for the first item must be gone.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_homework_name)).getText().toString());
    }

    /**
     * With a null video the picker is skipped. The commit click always happens, and the screen is
     * returned so the caller can check it.
     */
    static HomeWorkVideoActivity videoScreen(String courseId, File video) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeWorkVideoActivity.class).putExtra("courseId", courseId);
        HomeWorkVideoActivity screen = Robolectric.buildActivity(HomeWorkVideoActivity.class, start).setup().get();
        if (video != null) {
            screen.findViewById(R.id.add).performClick();
            ShadowActivity shadow = shadowOf(screen);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("url", video.getAbsolutePath()));
        }
        screen.findViewById(R.id.tv_commit).performClick();
        return screen;
    }

    /** H4/H5: a refused publish or upload, or no video, leaves the screen open with a message. */
    @Test
    public void failedPublishStaysWithAMessage() throws Exception {
        // Course 3999 is refused: publish fails, the toast shows and the latest dialog must be
        // dismissed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeWorkImgActivity.class).putExtra("courseId", "3999");
        Robolectric.buildActivity(HomeWorkImgActivity.class, start).setup().get().findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without a picked video the commit stops at a local toast.
        videoScreen("3001", null);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.mp4");
        // createNewFile gives a zero-byte file.
        video.createNewFile();
        // With the refused course, the zero-byte file still ends with the publish failure.
        videoScreen("3999", video);
        TestSupport.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With course 3001 the zero-byte file ends with the file message instead, and the screen
        // stays open; h5PublishVideoHomework succeeds with a non-empty file.
        HomeWorkVideoActivity screen = videoScreen("3001", video);
        TestSupport.waitFor(() -> "请选择文件".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}

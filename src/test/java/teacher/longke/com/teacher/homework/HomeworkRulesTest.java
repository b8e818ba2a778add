package teacher.longke.com.teacher.homework;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.AllVideos;
import teacher.longke.com.teacher.activity.CommitActivity;
import teacher.longke.com.teacher.activity.HomeWorkListActivity;
import teacher.longke.com.teacher.activity.VideoPlayActivity;
import teacher.longke.com.teacher.activity.VoiceActivity;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teacher.longke.com.teacher.homework.HomeworkJobsTest.count;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class).putExtra("courseId", "3002");
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class, intent).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.tv_fabu).getVisibility());
        assertFalse(CommitActivity.isReply);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101");
        CommitActivity screen = Robolectric.buildActivity(CommitActivity.class, detail).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_reply_layout).getVisibility());
    }

    /** H9: no recording, or one under a second, is not sent. */
    @Test
    public void voiceReplyNeedsARecording() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4101");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, start).setup().get();
        new File(screen.getCacheDir(), "voice_reply.amr").delete();
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        View record = screen.findViewById(R.id.tv_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短,请重新录音", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
    }

    /** H9: a refused voice reply shows the server's message and stays on the screen. */
    @Test
    public void refusedVoiceReplyShowsTheMessage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("homeworkId", "4001").putExtra("answerId", "4999");
        final VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class, start).setup().get();
        View record = screen.findViewById(R.id.tv_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(new File(screen.getCacheDir(), "voice_reply.amr"))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitFor(() -> "回答不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, count("homeworkReplies", "fkHomeworkAnswerId", "4999"));
    }

    /** H11 and the audio lessons: an empty address plays nothing; start(..., true) plays audio. */
    @Test
    public void playerEmptyAddressAndAudioMode() throws Exception {
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoUrl", "");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, empty).setup().get();
        assertEquals("视频资源为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.start(caller, "/upload/lesson.mp3", true);
        Intent audio = shadowOf(caller).getNextStartedActivity();
        VideoPlayActivity audioPlayer = Robolectric.buildActivity(VideoPlayActivity.class, audio).setup().get();
        assertTrue(TestSupport.texts(audioPlayer).contains("音频播放"));
        assertEquals(HttpUrl.BASE_URL + "/upload/lesson.mp3",
                shadowOf((VideoView) audioPlayer.findViewById(R.id.video)).getVideoURIString());
    }

    /** The device's video store as the picker queries it: one video, no thumbnail. */
    public static class VideoStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().contains("thumbnails")) {
                return new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID});
            }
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(VideoStore.class, "media");
        final AllVideos picker = Robolectric.buildActivity(AllVideos.class).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/lesson.mp4", shadowOf(picker).getResultIntent().getStringExtra("url"));
        assertTrue(picker.isFinishing());
    }
}

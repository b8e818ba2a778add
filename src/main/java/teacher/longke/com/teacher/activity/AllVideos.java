/*
 * Lets the user pick a local video and hands its uri back to the calling screen. initView starts
 * SearchVideos, a background thread that walks the MediaStore video table. For each row it looks
 * up a thumbnail and adds a BitmapEntity to the shared list bit. When the scan ends, the thread
 * sends message 1 to mHandler, which builds the adapter on the UI thread. Tapping a row returns
 * that entry's uri with RESULT_OK and closes the screen.
 */
package teacher.longke.com.teacher.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.video.BitmapEntity;
import teacher.longke.com.teacher.video.VideodetailListviewAdapter;

/**
 * 显示本地视频的列表
 */
public class AllVideos extends BaseActivity {
    private ListView mListView;
    /**
     * Written only by the SearchVideos thread and read by the handler after message 1 arrives. The
     * message is sent after the last add, so the UI sees the finished list.
     */
    private List<BitmapEntity> bit = new ArrayList<BitmapEntity>();

    private VideodetailListviewAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_allvideos);
        mListView = (ListView) findViewById(R.id.listview);
        new SearchVideos().start();
    }

    @Override
    public void initDatas() {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (bit != null) {
                        adapter = new VideodetailListviewAdapter(AllVideos.this,  bit);

                        Toast.makeText(AllVideos.this, "视频总数:" + bit.size(), Toast.LENGTH_LONG);
                        mListView.setAdapter(adapter);

                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Guards against a click reaching an empty list. The position
                                // indexes bit directly, because the adapter was built over the
                                // same list.
                                if (bit.size() != 0) {
                                    Intent intent = new Intent(context, HomeWorkVideoActivity.class);
                                    Log.e("sssssas", "file://" + bit.get(position).getUri());
                                    intent.putExtra("url", bit.get(position).getUri());
                                    // The intent only carries the result back to whoever started
                                    // this screen for a result. Its url extra is the chosen
                                    // entity's uri, and finish() then returns control to that
                                    // caller.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }
                    break;
            }

        }
    };
    class SearchVideos extends Thread {
        public void run() {
            // Without mounted external storage nothing is queried and no message is sent, so the
            // list never gets an adapter.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getApplicationContext().getContentResolver();
                Cursor cursor = resolver.query(originalUri, null, null, null, null);
                if (cursor != null) {
                    // On an empty result moveToFirst leaves the cursor after the last row. The
                    // loop is skipped, yet message 1 still fires and an empty adapter is shown.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        //标题
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        //路径
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        //获取文件大小
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        //时长
                        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // The row id links this video to its entry in the separate thumbnails
                        // table.
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        String[] selectionArgs = {id + ""};
                        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                        // Stays an empty string when the video has no thumbnail row, so every
                        // entity still gets built.
                        String uri_thumb = "";
                        //视频截图
                        Cursor thumbCursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
                        if (thumbCursor != null && thumbCursor.moveToFirst()) {
                            uri_thumb = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                        }
                        // Each per-video thumbnail cursor is closed inside the loop, so only one
                        // stays open at a time during the scan.
                        if (thumbCursor != null) {
                            thumbCursor.close();
                        }
                        BitmapEntity bitmapEntity = new BitmapEntity(title, path, size, uri_thumb, duration);
                        bit.add(bitmapEntity);
                        cursor.moveToNext();
                    }
                    if (cursor != null) {
                        cursor.close();
                        // Posted once, after the whole scan, so the list appears in one step
                        // rather than row by row.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }

        }
    }
}

package teacher.longke.com.teacher.adapter;

import android.content.Context;

import java.util.List;

import teacher.longke.com.teacher.model.VideoCourse;

/**
 * 已下载视频列表: the same rows as the watched list (picture, name and price of each record's course).
 */
public class DownloadVideoAdapter extends WatchVideoAdapter {

    /**
     * Adds nothing to WatchVideoAdapter.
     */
    public DownloadVideoAdapter(Context context, List<VideoCourse.DataBean.IDataBean> list) {
        super(context, list);
    }
}

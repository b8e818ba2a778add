/*
 * Adapter for a list of local videos: each row shows the thumbnail, title, running time as mm:ss
 * and size in MB of one BitmapEntity. Rows are reused through a ViewHolder kept in the view's tag.
 * Thumbnails are loaded as file URIs through ImageLoader, with a placeholder when there is no
 * thumbnail or loading fails.
 */
package teacher.longke.com.teacher.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

import teacher.longke.com.teacher.R;

/**
 * 本地视频列表: thumbnail, title, length and size of each video.
 */
public class VideodetailListviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
     */
    private List<BitmapEntity> list;
    private DisplayImageOptions options;

    public VideodetailListviewAdapter(Context context, List<BitmapEntity> list) {
        this.context = context;
        this.list = list;
        // video_img is shown both for a null URI and on failure. RGB_565 uses half the memory of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.video_img)
                .showImageOnFail(R.mipmap.video_img)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_detail, parent, false);
            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BitmapEntity entity = list.get(position);
        holder.title.setText(entity.getTitle());
        holder.duration.setText("时长:" + formatDuration(entity.getDuration()));
        // Bytes are divided by 1024 twice, so 5242880 bytes shows as "5.00M".
        holder.size.setText("大小:" + String.format(Locale.CHINA, "%.2fM", entity.getSize() / 1024f / 1024f));
        // 截图是本地文件
        String thumb = TextUtils.isEmpty(entity.getUriThumb()) ? null : "file://" + entity.getUriThumb();
        // Called for every row, even when thumb is null, so a reused row does not keep the last
        // row's picture; a null thumb shows the placeholder.
        ImageLoader.getInstance().displayImage(thumb, holder.thumb, options);
        return convertView;
    }

    /**
     * 毫秒 -> mm:ss
     */
    private String formatDuration(long millis) {
        // Minutes are not wrapped at 60: 125500 ms gives "02:05" and 3700000 ms gives "61:40".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Holds a row's views so findViewById runs only when the row is inflated.
     */
    static class ViewHolder {
        ImageView thumb;
        TextView title, duration, size;
    }
}

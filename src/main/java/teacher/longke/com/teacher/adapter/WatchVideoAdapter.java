/*
 * Shows watch records as rows of course picture, name and price. The constructor keeps the
 * caller's list by reference and builds one set of image options that every bind shares.
 * onCreateViewHolder inflates a row, and its ViewHolder finds the three views and listens for
 * clicks on the whole row. onBindViewHolder fills those views from the course of the record at
 * that position. The click listener can be set before or after rows exist, since it is read only
 * when a row is clicked.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoCourse;

/**
 * 观看记录列表: picture, name and price of the course of each record; a row click reports its
 * position through OnItemClickListener.
 */
public class WatchVideoAdapter extends RecyclerView.Adapter<WatchVideoAdapter.ViewHolder> {

    Context context;
    List<VideoCourse.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WatchVideoAdapter(Context context, List<VideoCourse.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        // RGB_565 takes 2 bytes per pixel instead of 4, and caching in memory and on disk lets a
        // row scrolled back into view show its picture without a new download.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so that
        // the layout params of the row root are kept.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoCourse.DataBean.IDataBean.VideoCourseBean course = list.get(position).getVideoCourse();
        holder.name.setText(course.getName());
        holder.price.setText("¥" + course.getPrice());
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + course.getPhotoUrl(), holder.pic, options);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, price;
        ImageView pic;

        public ViewHolder(View v) {
            super(v);
            pic = (ImageView) v.findViewById(R.id.iv_video_pic);
            name = (TextView) v.findViewById(R.id.tv_video_name);
            price = (TextView) v.findViewById(R.id.tv_video_price);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read at click time, so it is current even after rows above were
                // added or removed; while the row is being removed it is RecyclerView.NO_POSITION
                // (-1).
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

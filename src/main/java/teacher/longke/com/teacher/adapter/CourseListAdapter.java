/*
 * RecyclerView adapter that lists courses. Each row shows the course name, "开课时间:" with the
 * formatted creation time, "班级人数:" with the buy count followed by "人", and the course's first
 * photo. Row clicks pass the adapter position to an optional OnItemClickListener. The caller's
 * list is kept as is, so changes to it need a notify call before they appear.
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
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.Utils;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Every entry must return a non-null getCourse(), because onBindViewHolder dereferences it
     * without a check.
     */
    List<Course.DataBean.IDataBean> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CourseListAdapter(Context context, List<Course.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CourseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_course_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseListAdapter.ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getCourse().getName());
        holder.time.setText("开课时间:" + Utils.timeFormat(list.get(position).getCreateTime()));
        // For example, a buy count of 30 renders as 班级人数:30人.
        holder.count.setText("班级人数:"+list.get(position).getCourse().getBuyCount()+"人");
        // A new options object is built on each bind; empty URIs and failures show the chat emoji
        // icon, and RGB_565 halves decoded bitmap memory compared with ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.icon_chat_emoji)// 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .build();
        // Only the first photo is loaded; with a null or empty photo list no load starts, and a
        // recycled row keeps the image it showed before.
        if (list.get(position).getCourse().getPhotoList()!=null && !list.get(position).getCourse().getPhotoList().isEmpty()) {
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + list.get(position).getCourse().getPhotoList().get(0).getLocation(), holder.imageView, options);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView count;
        TextView time;
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_homework_name);
            count = (TextView) v.findViewById(R.id.tv_count);
            time = (TextView) v.findViewById(R.id.tv_time);
            imageView = (ImageView) v.findViewById(R.id.imgs);
            // The whole row is the click target, and onClick reads getAdapterPosition at click
            // time, which can be NO_POSITION (-1) during layout changes.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}

/*
 * Lists courses as rows of activity_homework_item, each with the course name, its submit count and
 * its first photo. onBindViewHolder reads the course at the row's position, builds the image
 * options and hands the first photo's address to ImageLoader. A row tap is passed from the
 * ViewHolder to the listener set through setOnItemClickListener as the adapter position.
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

/**
 * 机构全部课程: binds course objects (not the teacher-course rows HomeWorkAdapter takes) to rows
 * of activity_homework_item.
 */
public class HomeWorkAdapter2 extends RecyclerView.Adapter<HomeWorkAdapter2.ViewHolder> {

    /**
     * Courses in display order, held by reference; a null list shows no rows.
     */
    List<Course.DataBean.IDataBean.CourseBean> list;
    Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeWorkAdapter2(Context context, List<Course.DataBean.IDataBean.CourseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HomeWorkAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_homework_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkAdapter2.ViewHolder holder, int position) {
        Course.DataBean.IDataBean.CourseBean course = list.get(position);
        holder.title.setText(course.getName());
        // For example, a course with submitCount 3 shows 已发布作业:3.
        holder.count.setText("已发布作业:" + course.getSubmitCount());
        // Options are rebuilt on each bind. The emoji icon covers an empty address and a failed
        // load, RGB_565 halves the bytes per pixel, and images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // 只显示第一张图片; 没有图片时显示默认图
        String location = null;
        // Both checks are needed: either a null photo list or an empty one leaves location null.
        if (course.getPhotoList() != null && !course.getPhotoList().isEmpty()) {
            location = HttpUrl.BASE_URL + course.getPhotoList().get(0).getLocation();
        }
        // ImageLoader treats the null address as empty and shows the emoji icon set through
        // showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(location, holder.img, options);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, count;
        ImageView img;

        public ViewHolder(View v) {
            super(v);
            this.img = (ImageView) v.findViewById(R.id.img);
            this.title = (TextView) v.findViewById(R.id.tv_homework_name);
            this.count = (TextView) v.findViewById(R.id.tv_homework_count);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Reports -1 (RecyclerView.NO_POSITION) if the row is tapped while the data is
                // changing and the layout is still pending.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}

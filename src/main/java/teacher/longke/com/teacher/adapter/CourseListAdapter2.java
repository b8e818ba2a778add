/*
 * Shows the same course rows as CourseListAdapter but inflates activity_course_item_2, which adds
 * a student label. Tapping that label opens CourseStudentsActivity2 with the course's id, while
 * tapping elsewhere on the row goes to the optional OnItemClickListener with the adapter position.
 * The two click targets therefore lead to different handlers, and the label's handler is the only
 * one that starts another screen. The caller's list is kept by reference and needs a notify call
 * after it changes.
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
import teacher.longke.com.teacher.activity.CourseStudentsActivity2;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.Utils;

public class CourseListAdapter2 extends RecyclerView.Adapter<CourseListAdapter2.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Entries need a non-null getCourse(), because binding reads the name, buy count, id and
     * photos from it unchecked.
     */
    List<Course.DataBean.IDataBean> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CourseListAdapter2(Context context, List<Course.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CourseListAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_course_item_2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseListAdapter2.ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getCourse().getName());
        holder.time.setText("开课时间:" + Utils.timeFormat(list.get(position).getCreateTime()));
        holder.count.setText("班级人数:"+list.get(position).getCourse().getBuyCount()+"人");
        // Replaced on each bind, this listener uses the position captured at bind time, whereas
        // the row click reads getAdapterPosition at click time; after inserts or removals without
        // a rebind, the label opens whichever course is now at that index.
        holder.student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseStudentsActivity2.start(context, list.get(position).getCourse().getId());
            }
        });
        // Empty URIs and failed loads show the chat emoji icon; images are cached in memory and on
        // disk and decoded as RGB_565 to halve their memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.icon_chat_emoji)// 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .build();
        // Only the first photo is loaded, and with no photos the image view is left untouched, so
        // a recycled row keeps the image it showed before.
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
        TextView student;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_homework_name);
            count = (TextView) v.findViewById(R.id.tv_count);
            time = (TextView) v.findViewById(R.id.tv_time);
            imageView = (ImageView) v.findViewById(R.id.imgs);
            student = (TextView) v.findViewById(R.id.tv_student);
            // The student label's own listener takes its taps, so those taps do not reach this
            // whole-row handler.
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

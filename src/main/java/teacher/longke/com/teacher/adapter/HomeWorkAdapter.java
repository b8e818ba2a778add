/*
 * Binds a list of course entries to RecyclerView rows, each showing the course name, a
 * published-homework count and the first course photo loaded through the shared ImageLoader. The
 * list is kept by reference, so the caller owns it and must notify the adapter after changing it.
 * A click on a row is passed on as its adapter position to the listener set by
 * setOnItemClickListener, if one is set.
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

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size directly; one row per entry.
     */
    List<Course.DataBean.IDataBean> list;
    //声明上下文变量
    Context context;

    /**
     * Optional; while null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    //创建构造函数
    public HomeWorkAdapter (Context context, List<Course.DataBean.IDataBean> list){
        this.context=context;
        this.list=list;
    }


    @Override
    public HomeWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the row's layout params be resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_homework_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkAdapter.ViewHolder holder, int position) {

        // A row whose course is null is shown blank, so a recycled view shows nothing of an
        // earlier row's title, count and image.
        if(list.get(position).getCourse()!=null) {
            holder.title.setText(list.get(position).getCourse().getName());
            // The count is appended to a fixed label, e.g. a submit count of 3 shows as 已发布作业:3.
            holder.count.setText("已发布作业:" + list.get(position).getCourse().getSubmitCount());
            // Built on every bind; RGB_565 decodes at 2 bytes per pixel instead of 4, and the
            // emoji icon is shown whenever the URI is empty or null.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                    .build();
            if(list.get(position).getCourse()!=null) {
                // Only the first photo is shown; with no photos the empty-URI image is shown.
                if (list.get(position).getCourse().getPhotoList() != null && !list.get(position).getCourse().getPhotoList().isEmpty()) {
                    // Each location is appended to BASE_URL as it is, so it is read as a path
                    // under that base.
                    ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + list.get(position).getCourse().getPhotoList().get(0).getLocation(), holder.img, options);
                } else {
                    // A null URI still goes through the loader, so it replaces any image or
                    // pending load left in a recycled view.
                    ImageLoader.getInstance().displayImage(null, holder.img, options);
                }
            }
        } else {
            holder.title.setText("");
            holder.count.setText("");
            ImageLoader.getInstance().displayImage(null, holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row and acts as that row's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, count;
        ImageView img;

        public  ViewHolder(View v){
            super(v);
            this.img = (ImageView) v.findViewById(R.id.img);
            this.title = (TextView) v.findViewById(R.id.tv_homework_name);
            this.count = (TextView) v.findViewById(R.id.tv_homework_count);
            // Set once per row at creation; the position is read only at click time, so it stays
            // right after rows move.
            v.setOnClickListener(this);

        }
        //单击点击事件
        @Override
        public void onClick(View view) {
            if (HomeWorkAdapter.this.onItemClickListener != null) {
                // 这里加上一个getPosition()方法，方便在Activity中进行点击事件处理
                HomeWorkAdapter.this.onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}

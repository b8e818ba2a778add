/*
 * Lists the hand-in status for one homework, one row per student with avatar, name, answer and
 * time. onBindViewHolder chooses each row's layout by whether the item has a user. A row with a
 * user shows the student's nickname, the answer and the hand-in time. A row without one shows
 * content as the name, plus a 未提交 label. Taps pass the adapter position to the listener set
 * through setOnItemClickListener.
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
import teacher.longke.com.teacher.model.HomeWork;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 作业提交情况: one row per student. A handed-in answer carries its student in user and shows the
 * answer text and time; a student who has not handed in has no user, and the caller has put the
 * student's nickName into content.
 */
public class HomeWorkTableAdapter extends RecyclerView.Adapter<HomeWorkTableAdapter.ViewHolder> {

    Context context;
    /**
     * Mixed rows of handed-in answers and students who have not handed in; null shows no rows.
     */
    List<HomeWork.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;

    public HomeWorkTableAdapter(Context context, List<HomeWork.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HomeWorkTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_table, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkTableAdapter.ViewHolder holder, int position) {
        HomeWork.DataBean.IDataBean item = list.get(position);
        // Built again on every bind. The launcher icon is used for a missing address and for a
        // failed load, RGB_565 halves the bytes per pixel, and images are cached in memory and on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // A null head-photo path gives a null address rather than the server base alone, so
        // ImageLoader shows the empty-address icon.
        String photo = item.getUserPhotoHead() != null ? HttpUrl.BASE_URL + item.getUserPhotoHead() : null;
        ImageLoader.getInstance().displayImage(photo, holder.photo, options);
        if (item.getUser() != null) {
            // 已提交: 学生名字, 作业内容, 提交时间
            holder.name.setText(item.getUser().getNickName());
            // Visibility is set in both branches because holders are recycled. A holder that hid
            // its content view for a missing student must show it again when it is reused for a
            // handed-in answer.
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.getContent());
            holder.time.setText("提交时间:" + Utils.timeFormat(item.getCreateTime()));
        } else {
            // 未提交
            holder.name.setText(item.getContent());
            // Here content already holds the name shown above, so the content view is hidden to
            // avoid showing it twice.
            holder.content.setVisibility(View.GONE);
            holder.time.setText("未提交");
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView photo;
        TextView name, content, time;

        public ViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.iv_photo);
            name = (TextView) v.findViewById(R.id.tv_name);
            content = (TextView) v.findViewById(R.id.tv_content);
            time = (TextView) v.findViewById(R.id.tv_time);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reports the adapter position, or -1 while the data is changing.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}

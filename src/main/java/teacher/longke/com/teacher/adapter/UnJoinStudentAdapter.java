/*
 * Lists students not yet joined, each row with avatar, nickname and an add button, in a
 * RecyclerView. onBindViewHolder asks the holder to fill itself, and the holder reads its item
 * from datas by adapter position. Only the add button is clickable; a press sends the row's
 * adapter position to the optional OnItemClickListener, which decides what adding means.
 */
package teacher.longke.com.teacher.adapter;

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
import teacher.longke.com.teacher.model.UnjoinStudentBean;

public class UnJoinStudentAdapter extends RecyclerView.Adapter<UnJoinStudentAdapter.MyHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference; a null list gives zero rows in getItemCount.
     */
    private List<UnjoinStudentBean.DataBean.IDataBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UnJoinStudentAdapter(List<UnjoinStudentBean.DataBean.IDataBean> iData) {
        datas = iData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unjoin, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_teacher_pic;
        private TextView tv_teacher_name;
        private TextView tv_add;
        /**
         * Built once per holder: one placeholder image for loading, an empty URI and a failed
         * load, with memory and disk caching and RGB_565 decoding at two bytes per pixel.
         */
        private final DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            iv_teacher_pic = (ImageView) itemView.findViewById(R.id.iv_teacher_pic);
            tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                    .showImageOnLoading(R.mipmap.icon_chat_emoji)
                    .showImageOnFail(R.mipmap.icon_chat_emoji)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        public void setDatas() {
            // Read by adapter position, which equals the bound position during onBindViewHolder.
            UnjoinStudentBean.DataBean.IDataBean iDataBean = datas.get(getAdapterPosition());
            // A null entry leaves avatar and name as the recycled view showed them, but the add
            // button is still wired below.
            if (iDataBean != null) {
                // The avatar path from the bean is appended to BASE_URL to form the image URL.
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + iDataBean.getUserPhotoHead(), iv_teacher_pic, options);
                tv_teacher_name.setText(iDataBean.getNickName());
            }
            // Attached to the add button only, on every bind; the row itself gets no click
            // listener.
            tv_add.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the add button's id is acted on; any other view id falls through to default and
            // is ignored.
            switch (v.getId()) {
                case R.id.tv_add:
                    if (onItemClickListener != null) {
                        // Reports the adapter position, which is NO_POSITION (-1) while a removal
                        // is still pending layout.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

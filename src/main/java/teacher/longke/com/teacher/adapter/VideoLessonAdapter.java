/*
 * Lists video lessons for sale in a RecyclerView, each with a cover image, name, learner count,
 * score and a price label chosen from the item's status. Binding is handed to the holder, which
 * reads its own item from the list by adapter position. Each holder builds its image options once
 * and reuses them for every item it shows. Row taps go to an optional OnItemClickListener with the
 * adapter position.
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
import teacher.longke.com.teacher.model.VideoSellBean;

public class VideoLessonAdapter extends RecyclerView.Adapter<VideoLessonAdapter.MyHolder> {


    private List<VideoSellBean.DataBean.IDataBean> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public VideoLessonAdapter(List<VideoSellBean.DataBean.IDataBean> list) {
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The position argument is not used; setDatas looks the item up itself through
        // getAdapterPosition.
        holder.setDatas();
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (list != null ? list.size():0);
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView videoName, tv_video_price, tv_studyed_user, tv_score;
        private ImageView videoPic;
        /**
         * Built once per holder in the constructor, not on every bind.
         */
        private DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            videoName = (TextView) itemView.findViewById(R.id.tv_video_name);
            tv_video_price = (TextView) itemView.findViewById(R.id.tv_video_price);
            tv_studyed_user = (TextView) itemView.findViewById(R.id.tv_studyed_user);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            videoPic = (ImageView) itemView.findViewById(R.id.iv_lesson_pic);
            // The error icon is shown while loading, as well as for an empty URL or a failed load.
            // A recycled row therefore shows the icon, not the previous cover, until the new image
            // arrives.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.icon_error)
                    .showImageOnFail(R.drawable.icon_error)
                    .showImageOnLoading(R.drawable.icon_error)
                    .build();

            itemView.setOnClickListener(this);
        }

        public void setDatas() {
            VideoSellBean.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + iDataBean.getPhotoUrl(), videoPic, options);
            videoName.setText(iDataBean.getName());
            // The count and score go in as bare numbers, with no unit text or colouring.
            tv_studyed_user.setText("" + iDataBean.getSellCount());
            tv_score.setText("" + iDataBean.getAvgScore());

            // The status is compared as text, so it matches whether getStatus returns a number or
            // a string. 1 shows "免费", 2 shows "¥" followed by the price, and any other value
            // leaves the price view as it was.
            if ("1".equals("" + iDataBean.getStatus())) {
                tv_video_price.setText("免费");
            } else if ("2".equals("" + iDataBean.getStatus())) {
                tv_video_price.setText("¥" + iDataBean.getPrice());
            }

            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + iDataBean.getPhotoUrl(), videoPic, options);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition());
        }
    }
}

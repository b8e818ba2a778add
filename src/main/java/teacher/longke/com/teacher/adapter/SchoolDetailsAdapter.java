/*
 * Lists video lessons in a RecyclerView with an optional header view at row 0. Once a header is
 * set, every list index is shifted by one: getItemCount adds one, getItemViewType reports
 * TYPE_HEADER for row 0, onCreateViewHolder wraps the header view itself, and getRealPosition
 * subtracts one before an item is read or a click is reported. Each normal row shows name, price
 * or a free label, learner count, average score and a cover image. notifyNewDatas and setRefresh
 * both replace the whole list and redraw every row.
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

public class SchoolDetailsAdapter extends RecyclerView.Adapter<SchoolDetailsAdapter.MyHolder> {
    private List<VideoSellBean.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;
    private View headerView;
    /**
     * View type codes; TYPE_HEADER is only reported while headerView is non-null, so without a
     * header every row is TYPE_NOMAL.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_NOMAL = 1;

    public SchoolDetailsAdapter(List<VideoSellBean.DataBean.IDataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announced as a single insert at row 0 so the existing rows shift down by one instead of
        // being rebound.
        this.notifyItemInserted(0);
    }

    public void notifyNewDatas(List<VideoSellBean.DataBean.IDataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the very View given to setHeaderView rather than an inflated
        // copy.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new MyHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The header has no bean behind it, so its contents stay as the caller built them.
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (holder instanceof MyHolder) {
            holder.setDatas();
        }
    }

    @Override
    public int getItemCount() {
        // With a header, e.g. 5 lessons give 6 rows; without one, 5.
        return headerView == null ? list.size() : list.size() + 1;
    }

    public int getRealPosition(MyHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 maps to list index 2; the header row itself maps to -1.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) return TYPE_HEADER;
        return TYPE_NOMAL;
    }

    public void setRefresh(List<VideoSellBean.DataBean.IDataBean> refresh) {
        list = refresh;
        this.notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView lessonPic;
        private TextView tv_video_name;
        private TextView tv_video_price;
        private TextView tv_studyed_user;
        private TextView tv_score;
        private DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            // The header holder skips the lookups and the click listener, so its fields stay null
            // and taps on it are not reported; onBindViewHolder never calls setDatas for it.
            if (itemView == headerView) return;
            lessonPic = (ImageView) itemView.findViewById(R.id.iv_lesson_pic);
            tv_video_name = (TextView) itemView.findViewById(R.id.tv_video_name);
            tv_video_price = (TextView) itemView.findViewById(R.id.tv_video_price);
            tv_studyed_user = (TextView) itemView.findViewById(R.id.tv_studyed_user);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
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
            int position = getRealPosition(this);
            VideoSellBean.DataBean.IDataBean iDataBean = list.get(position);
            tv_video_name.setText(iDataBean.getName());
            // Status "1" shows the free label and "2" shows the price string from the bean.
            if ("1".equals(iDataBean.getStatus())) {
                tv_video_price.setText("免费");
            } else if ("2".equals(iDataBean.getStatus())) {
                tv_video_price.setText(iDataBean.getPrice());
            }
            // The sell count gets a learner suffix, e.g. 12 becomes "12人已学习".
            tv_studyed_user.setText(iDataBean.getSellCount() + "人已学习");
            // Concatenating with an empty string turns the score into text for setText.
            tv_score.setText("" + iDataBean.getAvgScore());

            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + iDataBean.getPhotoUrl(), lessonPic, options);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reports the list index, not the row, so the listener can index the list directly
                // even with a header present.
                onItemClickListener.onItemClick(getRealPosition(this));
            }
        }
    }
}

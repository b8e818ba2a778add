/*
 * Lists the courses of an activity detail in a RecyclerView, with an optional header view at
 * position 0. When a header is set, every course row moves down by one position. getRealPosition
 * maps a row's layout position back to its list index, both for binding and for the index passed
 * to the click listener. The header holder wraps the supplied view, and course holders inflate
 * item_active_details.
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
import teacher.longke.com.teacher.model.ActiveDetailsBean;

public class ActiveDetailAdapter extends RecyclerView.Adapter<ActiveDetailAdapter.MyHolder> {
    Context context;
    private List<ActiveDetailsBean.DataBean.CourseListBean> list;
    /**
     * View types returned by getItemViewType; TYPE_HEADER is used only for position 0 when a
     * header is set.
     */
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_NOMAL = 1;
    private View headerView;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ActiveDetailAdapter(Context context, List<ActiveDetailsBean.DataBean.CourseListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that a row appeared at 0, which moves every course row down by
        // one position.
        notifyItemInserted(0);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder;
        // The header holder wraps the exact view passed to setHeaderView instead of inflating a
        // new one.
        if (headerView != null && viewType == TYPE_HEADER) {
            holder = new MyHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_details, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The header row has no course data, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (holder instanceof MyHolder) {
            holder.setDatas();
        }
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 maps to list index 2. Without one, positions and
        // indexes are the same.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header the count is one more than the list size, so 5 courses give 6 rows.
        return headerView == null && list != null ? list.size() : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_NOMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NOMAL;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView lessonPic;
        private TextView tv_lesson_name;
        private TextView tv_lesson_price;
        private TextView tv_buy_count;
        private TextView tv_score;
        private DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            // The header view gets no child lookups and no click listener, so tapping it reports
            // no item.
            if (itemView == headerView) {

            } else {
                lessonPic = (ImageView) itemView.findViewById(R.id.iv_lesson_pic);
                tv_lesson_name = (TextView) itemView.findViewById(R.id.tv_lesson_name);
                tv_lesson_price = (TextView) itemView.findViewById(R.id.tv_lesson_price);
                tv_buy_count = (TextView) itemView.findViewById(R.id.tv_buy_person);
                tv_score = (TextView) itemView.findViewById(R.id.tv_score);
                // Images are cached in memory and on disk, and the error icon is shown while
                // loading, on failure and for an empty URI. RGB_565 uses 2 bytes per pixel instead
                // of 4.
                options = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageForEmptyUri(R.drawable.icon_error)
                        .showImageOnFail(R.drawable.icon_error)
                        .showImageOnLoading(R.drawable.icon_error)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                itemView.setOnClickListener(this);
            }
        }

        public void setDatas() {
            // The index comes from the holder's layout position minus any header offset.
            ActiveDetailsBean.DataBean.CourseListBean item = list.get(getRealPosition(this));
            ActiveDetailsBean.DataBean.CourseListBean.CourseBean course = item.getCourse();
            if (course != null) {
                List<ActiveDetailsBean.DataBean.CourseListBean.CourseBean.PhotoListBean> photoList = course.getPhotoList();
                String location = "";
                // Only the first photo is shown. With no photos, location stays empty and the
                // image request is BASE_URL alone.
                if (photoList != null && photoList.size() > 0) {
                    location = photoList.get(0).getLocation();
                }
                tv_lesson_name.setText(course.getName());
                tv_lesson_price.setText("¥" + course.getPrice());
                tv_buy_count.setText("" + course.getBuyCount());
                tv_score.setText("" + course.getAvgScore());
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + location, lessonPic, options);
            } else {
                // When a course is missing, both counts show 0; the name, price and image are not
                // set in this branch.
                tv_buy_count.setText("0");
                tv_score.setText("0");
            }

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the list index, not the adapter position, so listeners can index the
                // course list directly.
                onItemClickListener.onItemClick(getRealPosition(this));
            }
        }
    }
}

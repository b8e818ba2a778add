/*
 * Lays out group members in a grid, with an optional caller-supplied header view at position 0.
 * Each position is first mapped through getItemViewType. The header position gets the supplied
 * view as its holder and is never bound. Other rows use holders inflated from item_group_persons
 * and read the member at the position minus one when a header exists. getItemCount,
 * getRealPosition and the grid's span lookup all follow this same header rule, so they must change
 * together. Taps report the layout position with the header counted.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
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
import teacher.longke.com.teacher.model.GroupPersonBean;

/**
 * 群成员页面的成员表格，可在位置 0 放一个头部视图（群信息）。
 * 点击时交给监听器的是含头部在内的位置，调用方自己减去头部。
 */
public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.MyHolder> {
    private Context context;
    private List<GroupPersonBean.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * When non-null, it is shown at position 0 and every member moves down by one position.
     */
    private View headerView;
    /**
     * View type ids: 0 marks the header row and 1 a member row.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_NOMAL = 1;
    private DisplayImageOptions options;

    public GroupDetailAdapter(Context context, List<GroupPersonBean.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        // Shared by every member row. The emoji icon stands in while loading, for an empty address
        // and on failure.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .showImageOnLoading(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //设置头部视图
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that a row appeared at position 0, so the members shift down by
        // one instead of the whole list being rebuilt.
        notifyItemInserted(0);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header view itself becomes the holder's item view. It is not inflated, so
        // this one view serves the single header position.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new MyHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_persons, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The header has no member data and its holder has no member views, so binding is skipped
        // for it.
        if (getItemViewType(position) == TYPE_HEADER) return;
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: with 5 members and a header the count is 6.
        return headerView == null ? list.size() : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) return TYPE_HEADER;
        return TYPE_NOMAL;
    }

    /**
     * Turns a holder's layout position back into a list index. With a header, layout position 3 is
     * member index 2; without one, the position is used as is.
     */
    private int getRealPosition(MyHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    //GridLayoutManager下让头部视图占满一行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already on the RecyclerView
        // when this adapter is attached. The manager must therefore be set before the adapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span, for example 4 of 4, so it fills a whole row;
                    // each member takes one cell.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_user_pic;
        private ImageView iv_user_sex;
        private TextView tv_user_name;

        public MyHolder(View itemView) {
            super(itemView);
            // The header holder keeps its member fields null and gets no click listener.
            // onBindViewHolder never binds position 0 while a header is set, so those null fields
            // are never read.
            if (itemView == headerView) return;
            iv_user_pic = (ImageView) itemView.findViewById(R.id.iv_user_pic);
            iv_user_sex = (ImageView) itemView.findViewById(R.id.iv_user_sex);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            // 这里只查看成员，不提供移除
            itemView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        public void setDatas() {
            // Reads the member at this holder's real position, so the header offset is removed
            // here rather than in onBindViewHolder.
            GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean userInfoBase = list.get(getRealPosition(this)).getUserInfoBase();
            if (userInfoBase == null) return;
            tv_user_name.setText(userInfoBase.getNickName());
            // 性别 "1" 为男, "0" 为女, 其他为保密
            String sex = userInfoBase.getSex();
            if ("0".equals(sex)) {
                iv_user_sex.setImageResource(R.mipmap.icon_women);
            } else if ("1".equals(sex)) {
                iv_user_sex.setImageResource(R.mipmap.icon_men);
            } else {
                iv_user_sex.setImageResource(R.mipmap.icon_sex_secret);
            }
            // The avatar address is the server base joined to the member's relative head-photo
            // path.
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + userInfoBase.getUserPhotoHead(), iv_user_pic, options);
        }

        @Override
        public void onClick(View v) {
            // With a header, tapping the first member reports 1, not 0; the caller subtracts one
            // to reach list index 0.
            if (onItemClickListener != null) {
                // 含头部的位置
                onItemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
}

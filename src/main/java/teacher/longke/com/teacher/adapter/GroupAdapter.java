/*
 * Shows the user's chat groups in a RecyclerView, one row per group with its picture, name and
 * intro. The constructor builds one set of image options that every row shares. Each ViewHolder
 * looks up its three views once, and onBindViewHolder fills them from the row's chatGroup. A row
 * tap goes from the ViewHolder to the listener set through setOnItemClickListener as the row's
 * adapter position.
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
import teacher.longke.com.teacher.model.GroupModel;

/**
 * 我的群组列表：群头像、群名称、群简介。点击一行把该行位置交给监听器。
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Backing rows, held by reference; getItemCount treats null as an empty list. Each row's group
     * data sits in its chatGroup.
     */
    private List<GroupModel.DataBean.IDataBean> list;
    private DisplayImageOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GroupAdapter(Context context, List<GroupModel.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        // Built once and reused for every bind. The group placeholder shows while loading, for an
        // empty address and on failure. RGB_565 stores 2 bytes per pixel instead of 4, and results
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_group_pic_nomal)
                .showImageOnFail(R.mipmap.ic_group_pic_nomal)
                .showImageOnLoading(R.mipmap.ic_group_pic_nomal)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupModel.DataBean.IDataBean.ChatGroupBean chatGroup = list.get(position).getChatGroup();
        if (chatGroup != null) {
            holder.name.setText(chatGroup.getName());
            holder.intro.setText(chatGroup.getIntro());
            // The image address is the server base joined to the group's relative photo path.
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + chatGroup.getChatGroupPhotoUrl(), holder.pic, options);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView pic;
        TextView name;
        TextView intro;

        public ViewHolder(View v) {
            super(v);
            pic = (ImageView) v.findViewById(R.id.iv_group_pic);
            name = (TextView) v.findViewById(R.id.tv_group_name);
            intro = (TextView) v.findViewById(R.id.tv_group_intro);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition is -1 (RecyclerView.NO_POSITION) if the tap lands while the
                // adapter's data is being changed and not yet laid out.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

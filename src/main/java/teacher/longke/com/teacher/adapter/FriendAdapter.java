/*
 * Holds the caller's list of friend entries and one DisplayImageOptions, built in the constructor
 * and shared by all rows. onBindViewHolder fills the nickname, formatted createTime and avatar
 * from each row's userInfoBase. ViewHolder hides the guanli button and forwards row clicks, with
 * the adapter position, to the listener. The listener can be set at any time; while it is null,
 * clicks are ignored.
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
import teacher.longke.com.teacher.model.FriendModel;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 好友列表：头像、昵称、时间。点击一行把该行位置交给监听器。
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
    /**
     * Optional; it is checked on each click, so it can be set after the list is shown.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<FriendModel.DataBean.IDataBean> list;
    private DisplayImageOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FriendAdapter(Context context, List<FriendModel.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        // Built once so every row shares one options object.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_chat_emoji) // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jiaoliu_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FriendModel.DataBean.IDataBean.UserInfoBaseBean userInfoBase = list.get(position).getUserInfoBase();
        // When userInfoBase is null the row is left unchanged, so a recycled holder keeps the
        // previous friend's name, time and picture.
        if (userInfoBase != null) {
            holder.name.setText(userInfoBase.getNickName());
            holder.time.setText(Utils.timeFormat(userInfoBase.getCreateTime()));
            // The relative photo path is joined to BASE_URL: "/img/a.jpg" becomes BASE_URL +
            // "/img/a.jpg".
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + userInfoBase.getUserPhotoHead(), holder.img, options);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of crashing.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView time;
        TextView guanli;
        ImageView img;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            time = (TextView) v.findViewById(R.id.time);
            guanli = (TextView) v.findViewById(R.id.guanli);
            img = (ImageView) v.findViewById(R.id.img);
            // 好友列表里不需要管理按钮
            guanli.setVisibility(View.GONE);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while a row is being removed
                // or before layout catches up with a data change, so a listener that indexes the
                // list has to allow for it.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

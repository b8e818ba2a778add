/*
 * Has the same shape as the friend list: display options are built once in the constructor. Each
 * row takes the applicant's name and avatar from userInfoBase, while the message text and time
 * come from the notice itself. Rows have no click handling.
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
import teacher.longke.com.teacher.model.Notice;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 好友申请通知列表：申请人头像、昵称、附言和申请时间。
 */
public class FriendNoticeAdapter extends RecyclerView.Adapter<FriendNoticeAdapter.ViewHolder> {
    private Context context;
    private List<Notice.DataBean.IDataBean> list;
    private DisplayImageOptions options;

    public FriendNoticeAdapter(Context context, List<Notice.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notice.DataBean.IDataBean notice = list.get(position);
        Notice.DataBean.IDataBean.UserInfoBaseBean userInfoBase = notice.getUserInfoBase();
        // A null profile leaves the name and picture as the recycled holder had them; content and
        // time below are set either way.
        if (userInfoBase != null) {
            holder.name.setText(userInfoBase.getNickName());
            // The relative photo path is joined to BASE_URL, as in the friend list.
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + userInfoBase.getUserPhotoHead(), holder.pic, options);
        }
        holder.content.setText(notice.getContent());
        // Uses the notice's own createTime, the time of the request, whereas the friend list
        // formats the user's createTime.
        holder.time.setText(Utils.timeFormat(notice.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView content;
        TextView time;

        public ViewHolder(View v) {
            super(v);
            pic = (ImageView) v.findViewById(R.id.iv_notice_pic);
            name = (TextView) v.findViewById(R.id.tv_notice_name);
            content = (TextView) v.findViewById(R.id.tv_notice_content);
            time = (TextView) v.findViewById(R.id.tv_notice_time);
        }
    }
}

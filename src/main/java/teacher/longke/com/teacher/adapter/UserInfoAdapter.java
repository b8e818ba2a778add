/*
 * Shows user search results in a ListView, built on T2BaseAdapter, with avatar, nickname and
 * username per row. T2BaseAdapter inflates item_user_search once per new row, keeps the ViewHolder
 * in the row's tag, and calls setData to fill it for each position.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.UserInfoModel;
import teacher.longke.com.teacher.utils.RoundImageView;

public class UserInfoAdapter extends T2BaseAdapter<UserInfoModel, UserInfoAdapter.ViewHolder> {

    public UserInfoAdapter(Context mContext, List<UserInfoModel> mList) {
        super(mContext, mList);
    }

    @Override
    public int setLayout() {
        return R.layout.item_user_search;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setData(Context context, View view, ViewHolder viewHolder, int position, UserInfoModel data) {
        // The avatar goes through ImageHelper.loadImage with the photo path from the model, while
        // name and username are set as plain text.
        ImageHelper.loadImage(context, data.getUserPhotoHead(), viewHolder.avatar);
        viewHolder.name.setText(data.getNickName());
        viewHolder.username.setText(data.getUsername());
    }

    static class ViewHolder {
        RoundImageView avatar;
        TextView name;
        TextView username;

        ViewHolder(View view) {
            // The three views are looked up once per inflated row; recycled rows reuse them
            // through the tag.
            avatar = (RoundImageView) view.findViewById(R.id.item_user_search_avatar);
            name = (TextView) view.findViewById(R.id.item_user_search_name);
            username = (TextView) view.findViewById(R.id.item_user_search_username);
        }
    }
}

/*
 * Binds one member row of the jiaoliu_item layout from a FriendModel entry: the nickname, the
 * formatted creation time and an avatar that ImageLoader fetches from HttpUrl.BASE_URL plus the
 * photo path. The state string given at construction picks the action label for every row: "0"
 * shows 添加, "1" shows 更换管理员, and any other value hides the label. The view fields are reassigned
 * on each bind, so after binding they refer to the row bound most recently.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.FriendModel;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.Utils;

public class CityAdapter extends AbsBaseAdapter<FriendModel.DataBean.IDataBean> {

    /**
     * These fields hold whichever row was bound last and are not a per-row cache; reach a given
     * row's views through its ViewHolder.
     */
    public TextView name;
    public TextView time;
    public RoundImageView mImageView;
    private final int CODE_GROUP = 1001;
    public TextView guanli;
    /**
     * Compared with equals in bindDatas and again in the click handler, so it must not be null or
     * binding throws NullPointerException.
     */
    String state;

    /**
     *
     * @param state 判断i是否是班主
     */
    public CityAdapter(Context context ,String state) {
        super(context, R.layout.jiaoliu_item);
        this.state = state;
    }

    @Override
    public void bindDatas(ViewHolder viewHolder, FriendModel.DataBean.IDataBean data) {
        name = (TextView) viewHolder.getView(R.id.name);
        time = (TextView) viewHolder.getView(R.id.time);
        guanli = (TextView) viewHolder.getView(R.id.guanli);
        mImageView = (RoundImageView) viewHolder.getView(R.id.img);
        name.setText(data.getUserInfoBase().getNickName());
        time.setText(Utils.timeFormat(data.getUserInfoBase().getCreateTime()));
        // Empty or failed photo URIs fall back to the chat emoji icon, and RGB_565 decodes at 2
        // bytes per pixel instead of 4 for ARGB_8888, halving avatar memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_chat_emoji) // 设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        // The stored photo path is appended as is, so it must be relative to BASE_URL.
        String url = HttpUrl.BASE_URL + data.getUserInfoBase().getUserPhotoHead();
        ImageLoader.getInstance().displayImage(url, mImageView, options);
        if (state.equals("0")) {
            guanli.setVisibility(View.VISIBLE);
            guanli.setText("添加");
        } else if (state.equals("1")) {
            guanli.setVisibility(View.VISIBLE);
            guanli.setText("更换管理员");
        }else {
            guanli.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one from the row's previous data;
        // it branches on the adapter-wide state, so every row reacts the same way.
        guanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.equals("0")) {
                    Intent intent = new Intent();

                } else if (state.equals("1")) {
                    guanli.setVisibility(View.VISIBLE);
                    guanli.setText("更换管理员");
                }else {
                    guanli.setVisibility(View.GONE);
                }
            }
        });
    }
}

/*
 * Fills the video item layout for paid video courses with a name, a yuan price, an
 * orange-highlighted learner count, an average score and a cover image loaded from the server.
 * Every field comes straight from one IDataBean. The base adapter is given the layout through
 * setLayout and the holder through getViewHolder.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.SpanStrUtils;

public class VideoClassRoomAdapter2 extends T2BaseAdapter<Video.DataBean.IDataBean,VideoClassRoomAdapter2.ViewHolder> {

    public VideoClassRoomAdapter2(Context mContext, List<Video.DataBean.IDataBean> mList) {
        super(mContext, mList);
    }

    /**
     * 实现接口
     */
    @Override
    public VideoClassRoomAdapter2.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * 实现接口
     */
    @Override
    public int setLayout() {
        return R.layout.activity_video_item;
    }




    @Override
    public void setData(Context context, View view, ViewHolder holder, int position, Video.DataBean.IDataBean data) {

        holder.name.setText(data.getName());

        // The price is prefixed with the yuan sign, so a price of 99 shows as "¥99".
        holder.price.setText("¥" + data.getPrice());

        String data2 = data.getSellCount() + "人已学习";
        // Only the count before "人" is coloured; a sell count of 12 gives "12人已学习" with the span
        // covering indexes 0 to 2.
        SpannableString str2 = SpanStrUtils.colorSpan(data2, 0, data2.lastIndexOf("人"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.person.setText(str2);

        // For a score of 4.5 the text is "4.5分"; lastIndexOf("分") is 3, so the colour covers "4.5"
        // and leaves the unit plain.
        String grade = data.getAvgScore() + "分";
        SpannableString s = SpanStrUtils.colorSpan(grade, 0, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fen.setText(s);

        Log.e("q", data.getStatus() + " status ");
        Log.e("q", data.getIsBuy() + " buy ");

        // Options are rebuilt on every bind. Rows with an empty photo URL or a failed load get the
        // same placeholder icon, and RGB_565 uses two bytes per pixel instead of the four of
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The item's photo path is appended to HttpUrl.BASE_URL, so it is expected to be a path on
        // that server.
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + data.getPhotoUrl(), holder.mImageView, options);
    }

    /**
     * Holds the five views of activity_video_item, looked up once when the row is inflated.
     */
    public class ViewHolder {
        public TextView name, price, person, fen;
        public ImageView mImageView;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            price = (TextView) v.findViewById(R.id.price);
            person = (TextView) v.findViewById(R.id.person);
            fen = (TextView) v.findViewById(R.id.fen);
            mImageView = (ImageView) v.findViewById(R.id.video_img);
        }
    }

}

/*
 * Binds video courses the same way as the paid list, over the same layout and item type. Every row
 * shows "免费" instead of a price, and a missing or failed cover uses the error drawable. The
 * learner count and score are built as text with their numeric part highlighted in orange. The
 * cover is fetched from the server through the shared ImageLoader instance.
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

public class VideoClassRoomFreeAdapter2 extends T2BaseAdapter<Video.DataBean.IDataBean,VideoClassRoomFreeAdapter2.ViewHolder> {

    public VideoClassRoomFreeAdapter2(Context mContext, List<Video.DataBean.IDataBean> mList) {
        super(mContext, mList);
    }

    /**
     * 实现接口
     */
    @Override
    public VideoClassRoomFreeAdapter2.ViewHolder getViewHolder(View view) {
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

        // The price is never read here; every row in this list is labelled free, whatever the
        // item's price or status.
        holder.price.setText("免费");

        // With a sell count of 0 the text is "0人已学习", and the span covers only index 0, the digit.
        String data2 = data.getSellCount() + "人已学习";
        SpannableString str2 = SpanStrUtils.colorSpan(data2, 0, data2.lastIndexOf("人"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.person.setText(str2);

        // For a score of 5.0, the text "5.0分" is coloured from 0 to 3, and the unit character
        // stays plain.
        String grade = data.getAvgScore() + "分";
        SpannableString s = SpanStrUtils.colorSpan(grade, 0, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fen.setText(s);

        Log.e("q", data.getStatus() + " status ");
        Log.e("q", data.getIsBuy() + " buy ");

        // The error drawable is used both when the photo URL is empty and when loading fails.
        // Images are cached in memory and on disk, so a row bound again later can be served from
        // the cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_error)
                .showImageOnFail(R.drawable.icon_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + data.getPhotoUrl(), holder.mImageView, options);
    }

    /**
     * The five row views are looked up once per inflated layout and reused on every later bind.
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

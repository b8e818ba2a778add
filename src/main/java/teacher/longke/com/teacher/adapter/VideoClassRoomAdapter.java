/*
 * Lists video courses as rows of activity_video_item with name, price, learner count, score and
 * picture. onBindViewHolder reads the course at the position and chooses the price text from its
 * status. It builds two strings whose number parts are passed to SpanStrUtils.colorSpan with the
 * orange color. It then loads the picture with the image options built once in the constructor.
 * Taps go from the ViewHolder to the listener set through setOnItemClickListener as the adapter
 * position.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.utils.SpanStrUtils;

/**
 * 视频课堂列表: name, price (免费 for status "1"), learner count, score and picture of each
 * course; a row click reports its position through OnItemClickListener.
 */
public class VideoClassRoomAdapter extends RecyclerView.Adapter<VideoClassRoomAdapter.ViewHolder> {

    Context context;
    List<Video.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VideoClassRoomAdapter(Context context, List<Video.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
        // Shared by all rows. The emoji icon covers an empty address and a failed load, no loading
        // placeholder is set, and images are cached in memory and on disk.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video.DataBean.IDataBean data = list.get(position);

        holder.name.setText(data.getName());

        // Only the exact string "1" means free. Calling equals on the literal also handles a null
        // status, which falls through to the price branch.
        if ("1".equals(data.getStatus())) {
            holder.price.setText("免费");
        } else {
            // For example, a price of 99 shows ¥99.
            holder.price.setText("¥" + data.getPrice());
        }

        String person = data.getSellCount() + "人已学习";
        // The range runs from 0 to the last 人, so it covers only the count: 12人已学习 gives 0 to 2,
        // which covers 12.
        SpannableString str = SpanStrUtils.colorSpan(person, 0, person.lastIndexOf("人"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.person.setText(str);

        String grade = data.getAvgScore() + "分";
        // The same rule applies to the score: 4.5分 gives 0 to 3, which covers 4.5.
        SpannableString s = SpanStrUtils.colorSpan(grade, 0, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fen.setText(s);

        // The picture address is the server base joined to the course's relative photo path.
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + data.getPhotoUrl(), holder.mImageView, options);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, price, person, fen;
        ImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            price = (TextView) v.findViewById(R.id.price);
            person = (TextView) v.findViewById(R.id.person);
            fen = (TextView) v.findViewById(R.id.fen);
            mImageView = (ImageView) v.findViewById(R.id.video_img);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Reports the adapter position, or -1 while the data is changing.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

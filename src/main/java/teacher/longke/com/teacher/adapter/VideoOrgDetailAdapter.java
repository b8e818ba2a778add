/*
 * Shows video courses for sale in a RecyclerView, with an optional header view at the top. When a
 * header is set, adapter position 0 belongs to it and every list item sits one place lower.
 * getItemCount, getItemViewType and getRealPosition all apply that one-place offset together.
 * Course rows show a name, a highlighted score, a yuan price, a highlighted sign-up count and a
 * cover image from the server, and taps on them go to an optional OnItemClickListener.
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
import teacher.longke.com.teacher.model.VideoSellBean;
import teacher.longke.com.teacher.utils.SpanStrUtils;

public class VideoOrgDetailAdapter extends RecyclerView.Adapter<VideoOrgDetailAdapter.MyHolder> {


    Context context;
    List<VideoSellBean.DataBean.IDataBean> list;

    private static final int TYPE_HEADER = 0x000;
    private static final int TYPE_NOMAL = 0x001;

    private View headerView;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VideoOrgDetailAdapter(Context context, List<VideoSellBean.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Notifies an insertion at position 0, so the RecyclerView shifts the existing rows down by
     * one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyHolder holder = null;

        // The header row reuses the one supplied View instead of inflating a layout. Its holder's
        // text fields may be null there, which does no harm because binding skips the header.
        if (headerView != null && viewType == TYPE_HEADER) {
            holder = new MyHolder(headerView);

        } else {

            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_video_item, parent, false);

            holder = new MyHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            // The header's content belongs to whoever supplied it, so nothing is bound here.
            return;
        } else {

            // Converts the layout position to a list index; e.g. with a header, layout position 3
            // is list item 2.
            final int pos = getRealPosition(holder);

            if (holder instanceof MyHolder) {

                holder.name.setText(list.get(pos).getName());

                // A score of 4.5 gives "4.5分", coloured from 0 to 3.
                String fen = (list.get(pos).getAvgScore() + "分");
                SpannableString str = SpanStrUtils.colorSpan(fen, 0, fen.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.jifen.setText(str);

                holder.price.setText("¥" + list.get(pos).getPrice());

                // Here the span ends at 名, the last character: for a count of 12, "12人已报名" is
                // coloured from 0 to 5, which covers "12人已报" and leaves only 名 plain.
                String person = (list.get(pos).getSellCount() + "人已报名");
                SpannableString str2 = SpanStrUtils.colorSpan(person, 0, person.lastIndexOf("名"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.person.setText(str2);

                // Options are rebuilt on every bind; the icon_chat_emoji drawable is used while
                // loading, for an empty URL and on failure.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                        .showImageOnFail(R.mipmap.icon_chat_emoji)
                        .showImageOnLoading(R.mipmap.icon_chat_emoji)
                        .build();

                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + list.get(pos).getPhotoUrl(), holder.mImageView, options);

            }

        }

    }

    private int getRealPosition(MyHolder holder) {
        //最初的位置
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? list.size() : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_NOMAL;
        } else if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NOMAL;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, price, jifen, person;
        public ImageView mImageView;


        public MyHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            jifen = (TextView) itemView.findViewById(R.id.fen);
            person = (TextView) itemView.findViewById(R.id.person);
            mImageView = (ImageView) itemView.findViewById(R.id.video_img);

            // The header view gets no click listener, so only course rows report taps.
            if (itemView != headerView) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener receives the adapter position, which counts the header when one is set,
            // so the matching list index is that position minus one.
            if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition());

        }
    }
}

/*
 * Binds a list of sold-video entries into RecyclerView rows, showing each entry's name, a "learned
 * by" count and an average score rounded to one decimal, with a fixed placeholder image. In each
 * of the two text fields only the leading number is coloured orange. The list given to the
 * constructor is kept by reference and read on every bind and count, so callers change the rows by
 * changing that list and notifying the adapter.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoSellBean;
import teacher.longke.com.teacher.utils.SpanStrUtils;

public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchAdapter.ViewHolder> {
    Context context;
    List<VideoSellBean.DataBean.IDataBean> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VideoSearchAdapter(Context context, List<VideoSellBean.DataBean.IDataBean> datas) {
        this.context = context;
        this.list = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        // The span runs from 0 to the last "人", so only the number is coloured; for example, a
        // sell count of 12 gives "12人已学习" with characters 0 to 2 ("12") orange.
        String data = list.get(position).getSellCount() + "人已学习";
        SpannableString str = SpanStrUtils.colorSpan(data, 0, data.lastIndexOf("人"), context.getResources().getColor(R.color.orange_99), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.person.setText(str);
        // The score is rounded half-up to one decimal through BigDecimal; for example, 4.25
        // becomes 4.3, giving "4.3分" with "4.3" coloured.
        double total = new BigDecimal(list.get(position).getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String grade = total + "分";
        SpannableString s = SpanStrUtils.colorSpan(grade, 0, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange_99), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fen.setText(s);
        holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.video_img));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, person, price, fen;
        public ImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            person = (TextView) v.findViewById(R.id.person);
            fen = (TextView) v.findViewById(R.id.fen);
            mImageView = (ImageView) v.findViewById(R.id.video_img);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {

            }
        }
    }

}

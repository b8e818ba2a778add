/*
 * Shows a list of comments in a RecyclerView; each row gives the author's nickname, the comment
 * text, a formatted creation time and a score line with the number highlighted. The list passed to
 * the constructor is kept by reference and read on every bind and count. A tap on a row sends its
 * adapter position to an optional OnItemClickListener.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.CommentModel;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SpanStrUtils;
import teacher.longke.com.teacher.utils.Utils;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {

    Context context;
    List<CommentModel.DataBean.IDataBean> dataList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VideoCommentAdapter(Context context, List<CommentModel.DataBean.IDataBean> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_comment, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.name.setText(dataList.get(position).getNickName());

        holder.comment.setText(dataList.get(position).getContent());

        holder.time.setText("" + Utils.timeFormat(dataList.get(position).getCreateTime()));

        // A missing score is shown as 0, so the row still has a score line.
        if (dataList.get(position).getAvgScore() == null) {
            String grade = "评分:" + 0 + "分";
            // "评分:" fills indexes 0 to 2, so the colour starts at 3. lastIndexOf finds the unit
            // after the number, not the 分 inside "评分", so "评分:0分" is coloured from 3 to 4.
            SpannableString s = SpanStrUtils.colorSpan(grade, 3, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.score.setText(s);

        } else {

            // The score is rounded half-up to one decimal place, e.g. 4.25 becomes 4.3 and 5
            // becomes 5.0. That gives "评分:4.3分", with the span covering 3 to 6.
            double total = new BigDecimal(dataList.get(position).getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            String grade = "评分:" + total + "分";
            SpannableString s = SpanStrUtils.colorSpan(grade, 3, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.score.setText(s);

        }



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the comments arrive.
        return (dataList == null ? 0 : dataList.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, time, score, comment;
        public RoundImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            comment = (TextView) itemView.findViewById(R.id.tv_comment_content);

            mImageView = (RoundImageView) itemView.findViewById(R.id.iv_user_pic);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so it gives the row's current place even
            // after items move; it can be RecyclerView.NO_POSITION while the adapter is updating.
            if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition());

        }
    }
}

/*
 * Shows course comments, one row per comment with avatar, nickname, formatted time, score and
 * text. onBindViewHolder loads the avatar through ImageHelper.loadAvatar and rounds the average
 * score to one decimal. It then builds the score line with SpanStrUtils.colorSpan over the number
 * part only. No click listener is set on these rows.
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
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.PingLun;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SpanStrUtils;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 课程评论列表: 头像, 昵称, 时间, 评分, 内容
 */
public class LessonCommentAdapter extends RecyclerView.Adapter<LessonCommentAdapter.ViewHolder> {

    Context context;
    List<PingLun> list;

    public LessonCommentAdapter(Context context, List<PingLun> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_comment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PingLun pingLun = list.get(position);

        ImageHelper.loadAvatar(context, pingLun.getUserPhotoHead(), holder.mImageView);
        holder.name.setText(pingLun.getNickName());
        holder.comment.setText(pingLun.getContent());
        holder.time.setText("" + Utils.timeFormat(pingLun.getCreateTime()));

        //没有评分时显示0分
        double total = 0;
        if (pingLun.getAvgScore() != null) {
            // BigDecimal rounds HALF_UP to one place: an average of 4.25 becomes 4.3, and 3.94
            // becomes 3.9.
            total = new BigDecimal(pingLun.getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // A double prints with a decimal point, so a missing score shows 评分:0.0分.
        String grade = "评分:" + total + "分";
        // The range runs from 3, just after 评分:, to the last 分. For 评分:4.3分 that is 3 to 6, which
        // covers 4.3. The orange color is read from resources on each bind.
        SpannableString s = SpanStrUtils.colorSpan(grade, 3, grade.lastIndexOf("分"), context.getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.score.setText(s);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, time, score, comment;
        public RoundImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            comment = (TextView) itemView.findViewById(R.id.tv_comment_content);
            mImageView = (RoundImageView) itemView.findViewById(R.id.iv_user_pic);
        }
    }
}

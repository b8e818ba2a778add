/*
 * Shows published homework, one row per item with its content, its kind and its formatted publish
 * time. Each row has two tap targets. The whole row goes to an OnItemClickListener and the delete
 * text goes to an OnDeleteClickListener. Both are set together through setOnItemClickListener, and
 * both receive the row's adapter position. setData swaps in a new list for the caller to refresh.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.HomeWork;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 已发布的作业列表: content, kind and publish time of each homework, with a delete button.
 * A row click opens the hand-in table; the delete button reports the row to the delete listener.
 */
public class HomeWorkListAdapter extends RecyclerView.Adapter<HomeWorkListAdapter.ViewHolder> {

    /**
     * 删除作业的回调
     */
    public interface OnDeleteClickListener {
        /**
         * Receives the adapter position of the row whose delete text was tapped; the list itself
         * is not changed here.
         */
        void onDeleteClick(int position);
    }

    Context context;
    List<HomeWork.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public HomeWorkListAdapter(Context context, List<HomeWork.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Sets both callbacks at once; passing null for either one turns that tap off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener, OnDeleteClickListener onDeleteClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setData(List<HomeWork.DataBean.IDataBean> list) {
        // Only the reference is replaced. No notify call is made here, so the rows on screen
        // change only once the adapter is notified.
        this.list = list;
    }

    @Override
    public HomeWorkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkListAdapter.ViewHolder holder, int position) {
        HomeWork.DataBean.IDataBean item = list.get(position);
        holder.content.setText(item.getContent());
        // type: 1 图片作业, 2 视频作业
        if (item.getType() == 1) {
            holder.type.setText("图片作业");
        } else if (item.getType() == 2) {
            holder.type.setText("视频作业");
        } else {
            // Any other type clears the label, so a recycled row does not keep the label of its
            // previous item.
            holder.type.setText("");
        }
        // The creation time is passed through Utils.timeFormat and shown after the 发布时间: prefix.
        holder.time.setText("发布时间:" + Utils.timeFormat(item.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView content, type, time, delete;

        public ViewHolder(View v) {
            super(v);
            content = (TextView) v.findViewById(R.id.tv_content);
            type = (TextView) v.findViewById(R.id.tv_type);
            time = (TextView) v.findViewById(R.id.tv_time);
            delete = (TextView) v.findViewById(R.id.tv_delete);
            v.setOnClickListener(this);
            // The delete text has its own click listener, so a tap on it is handled there and is
            // not also passed to the row listener.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Row taps report the adapter position, or -1 while the data is changing.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}

/*
 * Lists system messages as rows of item_message_notify, binding each message's title, content and
 * formatted creation time. It keeps no context and sets no click listener, so the rows are
 * display-only.
 */
package teacher.longke.com.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.model.SystemMessageBean;
import teacher.longke.com.teacher.utils.Utils;

/**
 * System notifications: one row per message with its title, text and time.
 */
public class MessageNotifyAdapter extends RecyclerView.Adapter<MessageNotifyAdapter.ViewHolder> {
    /**
     * Held by reference; the RecyclerView shows changes to it only after a notify call on the
     * adapter.
     */
    List<SystemMessageBean.DataBean.IDataBean> list;

    public MessageNotifyAdapter(List<SystemMessageBean.DataBean.IDataBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notify, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SystemMessageBean.DataBean.IDataBean item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        // The creation time is shown through Utils.timeFormat with no prefix.
        holder.time.setText(Utils.timeFormat(item.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        // A reply without iData shows an empty list.
        return (list == null ? 0 : list.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;

        /**
         * Looks up the three text views once per holder, so each bind only sets text.
         */
        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_title);
            content = (TextView) v.findViewById(R.id.tv_content);
            time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}

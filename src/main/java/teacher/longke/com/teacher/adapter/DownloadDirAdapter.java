/*
 * Lists download directories by name. Tapping a row's lin layout reports that directory's id and
 * name to the optional OnDirClickListener. The adapter also exposes four OPERATION_ codes and an
 * isOperation flag through public members; the flag starts true and changes only through
 * setOperation.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.model.DownloaDirBean;

public class DownloadDirAdapter extends T2BaseAdapter<DownloaDirBean, DownloadDirAdapter.ViewHolder> {
    public static final int OPERATION_ADD = 1;
    public static final int OPERATION_SUB = 2;
    public static final int OPERATION_GROUPING = 3;

    public static final int OPERATION_DEL = 4;

    public interface OnDirClickListener {
        void onClick(String id, String name);
    }

    public DownloadDirAdapter(Context mContext, List<DownloaDirBean> mList) {
        super(mContext, mList);
    }

    /**
     * Null until setOnDirClickListener is called; the click handler checks it at click time, so
     * the listener can be set after rows are bound.
     */
    OnDirClickListener mOnDirClickListener;

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Starts true and is read and written only through isOperation() and setOperation().
     */
    private boolean isOperation = true;

    @Override
    public int setLayout() {
        return R.layout.item_download;
    }

    @Override
    public void setData(Context context, View convertView, ViewHolder viewHolder, int listPosition, final DownloaDirBean data) {
        viewHolder.name.setText(data.getName());
        // The click target is the lin layout rather than the whole convertView; the final data
        // bean is captured, and each rebind replaces the listener, so the callback always reports
        // the directory currently bound to the row.
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDirClickListener != null) {
                    mOnDirClickListener.onClick(data.getId(), data.getName());
                }
            }
        });

    }

    public boolean isOperation() {
        return isOperation;
    }

    public void setOperation(boolean operation) {
        isOperation = operation;
    }

    static class ViewHolder {
        LinearLayout lin;
        TextView name;


        ViewHolder(View view) {
            lin = (LinearLayout) view.findViewById(R.id.lin);
            name = (TextView) view.findViewById(R.id.dir_name);
        }
    }

    public void setOnDirClickListener(OnDirClickListener onDirClickListener) {
        mOnDirClickListener = onDirClickListener;
    }
}

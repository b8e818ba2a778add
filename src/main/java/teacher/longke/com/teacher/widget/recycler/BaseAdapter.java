package teacher.longke.com.teacher.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of T whose rows are described by RecyclerItems, one per view
 * type (putItemType; getItemViewType(T, int) picks the type of a row). The list is kept by
 * reference, so changes to it show after a notify. A row click goes to the
 * OnItemChildClickListener with the row's data and its index in the list.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One row type: its layout, its holder, and how data is shown in it.
     */
    public interface RecyclerItem<T, VH extends RecyclerView.ViewHolder> {
        /**
         * Inflated into the RecyclerView without attaching; the root's layout params apply.
         */
        int getLayoutId();

        VH getViewHolder(View itemView);

        /**
         * @param dataIndex index of data in the list
         * @param docIndex  adapter position of the row
         */
        void onBindViewHolder(Context context, View view, VH holder, int viewType, T data, int dataIndex, int docIndex);
    }

    protected Context mContext;
    protected List<T> mData;
    /**
     * Maps a view type to its row description. Every type that getItemViewType(T, int) returns
     * must be put here, because onCreateViewHolder has no fallback.
     */
    private final SparseArray<RecyclerItem<T, ? extends RecyclerView.ViewHolder>> mItemTypes = new SparseArray<>();
    private OnItemChildClickListener<T> mOnItemChildClickListener;

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Registers the row type 0.
     */
    public void putItemType(RecyclerItem<T, ? extends RecyclerView.ViewHolder> item) {
        putItemType(0, item);
    }

    public void putItemType(int type, RecyclerItem<T, ? extends RecyclerView.ViewHolder> item) {
        mItemTypes.put(type, item);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Row type of data at index in the list; 0 unless overridden.
     */
    public int getItemViewType(T data, int index) {
        return 0;
    }

    /**
     * Rows shown before the data; data row i is at adapter position getHeaderCount() + i.
     */
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Data rows only. Subclasses that add headers or a footer add their rows to this count.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Adapter position to list index, e.g. with 2 headers, position 5 is data index 3.
        int index = position - getHeaderCount();
        return getItemViewType(mData.get(index), index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerItem<T, ? extends RecyclerView.ViewHolder> item = mItemTypes.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false);
        // The click listener is set once per holder, so a click reads the row's position at click
        // time, not at bind time.
        final RecyclerView.ViewHolder holder = item.getViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // The position is NO_POSITION while a row is being removed or before layout
                // catches up with a data change; such clicks are dropped.
                if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    int index = position - getHeaderCount();
                    mOnItemChildClickListener.onItemClick(v, holder.getItemViewType(), mData.get(index), index);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - getHeaderCount();
        // The type comes from the holder, so it always matches the type the holder was created
        // for.
        int viewType = holder.getItemViewType();
        RecyclerItem item = mItemTypes.get(viewType);
        item.onBindViewHolder(mContext, holder.itemView, holder, viewType, mData.get(index), index, position);
    }
}

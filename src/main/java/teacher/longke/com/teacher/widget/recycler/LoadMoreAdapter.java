/*
 * Data rows are shifted behind the header rows, and one footer row is added after them. With h
 * headers and n data items, positions 0 to h-1 are headers, h to h+n-1 are data, and h+n is the
 * footer. getItemCount, getItemViewType and isHeaderOrFooter all keep to that layout. The footer
 * is built in code and rebound whenever setFooterState notifies. Header holders simply wrap the
 * views that were passed in.
 */
package teacher.longke.com.teacher.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter with header views before the data and one footer row after it that shows the
 * load-more state (setFooterState). In a GridLayoutManager headers and the footer span the full
 * width.
 */
public class LoadMoreAdapter<T> extends BaseAdapter<T> {

    /**
     * Stored in mFooterState. Only LOADING and NO_MORE show text; REFRESHING and IDLE both hide
     * the footer text.
     */
    public static final int FOOTER_REFRESHING = 1700;//下拉刷新中
    public static final int FOOTER_LOADING = 1701;//加载更多中
    public static final int FOOTER_IDLE = 1702;//空闲
    public static final int FOOTER_NO_MORE = 1703;//没有更多数据

    /**
     * onCreateViewHolder checks these ranges first, so row types from getItemViewType(T, int) must
     * lie outside 100000 up to 100000 plus the header count, and must not be 200000.
     */
    private static final int TYPE_HEADER = 100000;//header i has type TYPE_HEADER + i
    private static final int TYPE_FOOTER = 200000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private int mFooterState = FOOTER_IDLE;

    public LoadMoreAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
        // A full refresh is needed because adding a header moves every data row and the footer
        // down by one position.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        setFooterState(state, true);
    }

    public void setFooterState(int state, boolean notify) {
        mFooterState = state;
        if (notify) {
            // The footer is always the last position, so only that row is rebound. With notify
            // false, the caller can change the state and notify later, for example together with a
            // data change.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    protected int getHeaderCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is there even with no data: with no headers and an
        // empty list the count is 1 and the footer sits at position 0.
        return mHeaderViews.size() + super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 3 items: positions 0 and 1 get types 100000 and 100001, positions 2
        // to 4 go to the base class with index position - 2, and position 5 is the footer.
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    private boolean isHeaderOrFooter(int position) {
        return position < mHeaderViews.size() || position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LinearLayout footer = new LinearLayout(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            footer.addView(text);
            return new FooterHolder(footer, text);
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            // viewType - TYPE_HEADER recovers the header's index; the holder wraps the given view
            // itself instead of inflating a new one.
            View header = mHeaderViews.get(viewType - TYPE_HEADER);
            // A header added without layout params is given full width and content height, so it
            // spans the list like the footer does.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView text = ((FooterHolder) holder).text;
            if (mFooterState == FOOTER_LOADING) {
                text.setText("正在加载...");
                text.setVisibility(View.VISIBLE);
            } else if (mFooterState == FOOTER_NO_MORE && !mData.isEmpty()) {
                text.setText("没有更多数据了");
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        } else if (!isHeaderOrFooter(position)) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The layout manager is read once here, so the full-width rule only applies if the
            // GridLayoutManager was set before this adapter was attached. Data rows keep the span
            // sizes of the lookup that was there before.
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FooterHolder(View itemView, TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}

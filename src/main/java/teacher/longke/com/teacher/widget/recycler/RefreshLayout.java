/*
 * The superclass keeps all the rules for when a load may start; this class only adds a scroll
 * watch for RecyclerView. Other views fall back to the superclass's AbsListView handling. The
 * count passed on is the adapter's full item count, so any header and footer rows count toward the
 * threshold.
 */
package teacher.longke.com.teacher.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh and load-more layout (see widget.RefreshLayout) for a RecyclerView with a
 * LinearLayoutManager or GridLayoutManager: onLoad fires when the last visible position reaches
 * itemCount - loadingTriggerThreshold.
 */
public class RefreshLayout extends teacher.longke.com.teacher.widget.RefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With 10 positions and a threshold of 1, onLoad fires once the last visible position is 9;
     * with a threshold of 3 it fires at 7.
     */
    public void setLoadingTriggerThreshold(int loadingTriggerThreshold) {
        mLoadingTriggerThreshold = loadingTriggerThreshold;
    }

    @Override
    protected boolean watchScroll(View view) {
        if (!(view instanceof RecyclerView)) {
            return super.watchScroll(view);
        }
        ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    check(recyclerView, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                check(recyclerView, false);
            }
        });
        return true;
    }

    private void check(RecyclerView recyclerView, boolean userScroll) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so it is covered too. Any other layout
        // manager, or a view with no adapter yet, never starts a load.
        if (layoutManager instanceof LinearLayoutManager && recyclerView.getAdapter() != null) {
            int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // No footer is subtracted here: with LoadMoreAdapter and a threshold of 1, a load
            // starts once the footer row itself comes into view.
            checkLoad(lastVisible, recyclerView.getAdapter().getItemCount(), userScroll);
        }
    }
}

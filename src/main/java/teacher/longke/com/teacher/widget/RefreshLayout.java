package teacher.longke.com.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout (pull down to refresh) that also loads more: when its list is scrolled to
 * the last rows it calls OnLoadListener.onLoad once, if loading is allowed (setCanLoad), no load
 * is running (setLoading) and no refresh is showing. The caller ends a load with
 * setLoading(false). A RefreshListView shows a "loading" footer while a load runs.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * onLoad runs on the main thread from a posted Runnable, after the loading footer is shown.
     */
    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    /**
     * Loading stays off until setCanLoad(true).
     */
    private boolean mCanLoad = false;
    private boolean mLoading = false;
    /** Item count when the last load was asked for; the same count does not ask again by itself. */
    private int mLastLoadCount = -1;
    /** onLoad fires once the last visible position is at least itemCount - threshold. */
    protected int mLoadingTriggerThreshold = 1;
    private View mScrollTarget;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setCanLoad(boolean canLoad) {
        mCanLoad = canLoad;
        // A fresh answer from the server may ask again at the same item count.
        mLastLoadCount = -1;
    }

    /**
     * This also clears the guard that checkLoad sets. The caller must call setLoading(false) when
     * a load ends or fails, or no further load is asked for.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mScrollTarget instanceof RefreshListView) {
            ((RefreshListView) mScrollTarget).setLoadingFooter(loading);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The target is searched once, after the first layout that finds one. A list swapped in
        // later is not watched.
        if (mScrollTarget == null) {
            mScrollTarget = findScrollTarget(this);
        }
    }

    /**
     * Depth-first in child order: the first view that watchScroll accepts is returned.
     */
    private View findScrollTarget(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (watchScroll(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollTarget((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts watching the scroll of view if it is the kind of list this layout serves.
     *
     * @return whether view is watched now
     */
    protected boolean watchScroll(View view) {
        if (!(view instanceof AbsListView)) {
            return false;
        }
        final AbsListView listView = (AbsListView) view;
        // This replaces any OnScrollListener the list had, since AbsListView holds only one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLoad(view.getLastVisiblePosition(), dataCount(listView), true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Last visible position from the callback's own values, e.g. first 10 + 5 visible
                // - 1 = 14.
                checkLoad(firstVisibleItem + visibleItemCount - 1, dataCount(listView), false);
            }
        });
        return true;
    }

    /**
     * Footer rows, such as RefreshListView's loading footer, are not counted, so the trigger is
     * measured against data rows.
     */
    private static int dataCount(AbsListView view) {
        int count = view.getCount();
        if (view instanceof ListView) {
            count -= ((ListView) view).getFooterViewsCount();
        }
        return count;
    }

    /**
     * Asks for a load when the list shows its last rows. A new item count (the list grew or was
     * refilled) asks by itself; the same count asks again only after the user scrolled
     * (userScroll), so a failed load is not retried in a loop.
     */
    protected void checkLoad(int lastVisible, int itemCount, boolean userScroll) {
        // No load is asked for while one runs or while a refresh is showing.
        if (mOnLoadListener == null || !mCanLoad || mLoading || isRefreshing()) {
            return;
        }
        // With threshold 1 and 20 rows, this passes once position 19, the last row, is visible.
        if (itemCount <= 0 || lastVisible < itemCount - mLoadingTriggerThreshold) {
            return;
        }
        if (!userScroll && itemCount == mLastLoadCount) {
            return;
        }
        // mLoading is set now rather than in the posted Runnable, so scroll callbacks that arrive
        // before it runs cannot post a second load.
        mLastLoadCount = itemCount;
        mLoading = true;
        // Posted: the scroll callback may run inside a layout pass, where the list must not change.
        post(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
                mOnLoadListener.onLoad();
            }
        });
    }
}

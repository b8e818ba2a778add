package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used for the tab pages of the communication screen; callers use it as a plain
 * ViewPager (LazyViewPager.SimpleOnPageChangeListener is ViewPager's).
 */
public class LazyViewPager extends ViewPager {

    /**
     * Adds nothing to ViewPager; paging and neighbour preloading behave as in a plain ViewPager.
     */
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

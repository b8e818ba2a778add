package teacher.longke.com.teacher.utils;

import android.content.Context;

/**
 * List divider for RecyclerViews: the theme's android:listDivider drawn between rows.
 * orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Orientation is passed through; the superclass rejects values other than 0 or 1.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

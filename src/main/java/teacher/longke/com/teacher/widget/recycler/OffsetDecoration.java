/*
 * Gives every side of every item the same margin, converted from dp once when the decoration is
 * built.
 */
package teacher.longke.com.teacher.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an even gap of offset dp around every item.
 */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mOffset;

    public OffsetDecoration(Context context, int offset) {
        // Rounded to the nearest pixel: 4 dp at density 1.5 gives 6 + 0.5, which is cut to 6 px.
        mOffset = (int) (offset * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so the gap between two items is twice the
        // offset, while the list edges get it once.
        outRect.set(mOffset, mOffset, mOffset, mOffset);
    }
}

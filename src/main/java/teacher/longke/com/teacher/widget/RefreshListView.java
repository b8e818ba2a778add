/*
 * Gives the list a footer row whose only content is a text line, hidden until
 * RefreshLayout.setLoading turns it on while a load runs. The footer is added once when the view
 * is built and stays in the list.
 */
package teacher.longke.com.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView for a RefreshLayout: its footer reads "正在加载..." while more rows are being loaded
 * and takes no space otherwise.
 */
public class RefreshListView extends ListView {

    private TextView mFooterText;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the footer exists however the view is created, and
     * setLoadingFooter can count on mFooterText being set.
     */
    private void init(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterText = new TextView(context);
        mFooterText.setText("正在加载...");
        // 12 dp in pixels, cut to a whole number: at density 2.0 this is 24 px above and below the
        // text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterText.setPadding(0, padding, 0, padding);
        // Hidden from the start; with its only child GONE, the wrapping row measures to no height.
        mFooterText.setVisibility(View.GONE);
        footer.addView(mFooterText);
        // Passing false for isSelectable means the footer takes no clicks or selection.
        // RefreshLayout's dataCount subtracts footer views, so this row is not counted as data.
        addFooterView(footer, null, false);
    }

    public void setLoadingFooter(boolean show) {
        mFooterText.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

package teacher.longke.com.teacher.android;

import android.support.design.widget.TabLayout;

/**
 * TabLayout listener that only cares about selection: it hands the selected tab on together with
 * its position; unselect and reselect do nothing.
 */
public abstract class SelectedOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Subclasses implement only this method. The position is read from the tab when it is
     * selected.
     */
    public abstract void onTabSelected(TabLayout.Tab tab, int position);

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onTabSelected(tab, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

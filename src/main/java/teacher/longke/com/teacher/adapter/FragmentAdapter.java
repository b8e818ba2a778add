/*
 * Serves pages from the given list, with getItem returning the fragment at the position and
 * getCount the list size. FragmentPagerAdapter calls getItem only when no fragment is attached yet
 * for that position, so each list entry has to stay at its position.
 */
package teacher.longke.com.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment，按列表顺序排列。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}

/*
 * Base for ExpandableListView adapters whose groups T are GroupBean instances holding children of
 * type T2, with holder types V for group rows and V2 for child rows. getGroupCount,
 * getChildrenCount and getChild all go through getGroup, which yields null for a position past the
 * end, and the group bean answers child counts and children itself. getGroupView and getChildView
 * follow the same recycle pattern: inflate from the layout id or fall back to a FrameLayout, build
 * the holder, keep it in the view's tag, then hand the data to setGroupData or setChildData.
 * Subclasses supply the two layouts, two holders and two binding methods.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.model.GroupBean;

public abstract class T2BaseExpandableListAdapter<T extends GroupBean<T2>, T2, V, V2> extends
        BaseExpandableListAdapter {
    private LayoutInflater inflater;

    protected List<T> mList;

    private Context mContext;

    public T2BaseExpandableListAdapter(Context mContext, List<T> mList) {
        this.mList = mList;
        if (this.mList == null) {
            // A null list becomes an empty ArrayList so the count and lookup methods work from the
            // start.
            this.mList = new ArrayList<T>();
        }
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 返回子类组的布局Id
     */
    public abstract int setGroupLayout();

    /**
     * 返回子类组的布局View,在getGroupView()方法中使用
     */

    public View setGroupLayoutView() {
        // Only used when setGroupLayout returns 0 or less.
        return new FrameLayout(mContext);
    }

    /**
     * 返回子类子类布局Id
     */
    public abstract int setChildLayout();

    /**
     * 返回子类子类布局View,在getChildView()方法中使用
     */

    public View setChildLayoutView() {
        // Only used when setChildLayout returns 0 or less.
        return new FrameLayout(mContext);
    }

    /**
     * 返回子类ChildView()的holder
     */
    public abstract V2 getChildViewHolder(View view);

    /**
     * 返回子类GroupView()的holder
     */
    public abstract V getGroupViewHolder(View view);

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        T group = getGroup(groupPosition);
        // A group position past the end yields null from getGroup, which counts as zero children.
        return group == null ? 0 : group.getChildrenCount();
    }

    @Override
    public T getGroup(int groupPosition) {
        // Positions at or past the end return null instead of throwing; e.g. with 3 groups,
        // position 3 gives null.
        return mList != null && groupPosition < mList.size() ? mList
                .get(groupPosition) : null;
    }

    @Override
    public T2 getChild(int groupPosition, int childPosition) {
        T group = getGroup(groupPosition);
        // Child lookup is left to the group bean once the group exists; a missing group gives a
        // null child.
        return group == null ? null : group.getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so the stable ids promised below only stay stable
        // while groups keep their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        V holder = null;
        if (convertView != null) {
            // A recycled group row already holds its V holder in its tag from an earlier call.
            holder = (V) convertView.getTag();
        } else {
            int layoutId = setGroupLayout();
            if (layoutId > 0) {
                convertView = inflater.inflate(layoutId, parent, false);
            } else {
                convertView = setGroupLayoutView();
            }
            holder = getGroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The group passed on comes from getGroup, so it is null for a position past the end.
        setGroupData(mContext, convertView, holder, groupPosition, isExpanded,
                getGroup(groupPosition));
        return convertView;
    }

    /**
     * 组视图数据
     *
     * @param groupPosition 下标
     * @param isExpanded    是否展开
     */
    public abstract void setGroupData(Context mContext, View convertView,
                                      V holder, int groupPosition, boolean isExpanded, T group);

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        V2 holder = null;
        if (convertView != null) {
            // A recycled child row holds a V2 holder in its tag, set when it was first created
            // below.
            holder = (V2) convertView.getTag();
        } else {
            int layoutId = setChildLayout();
            if (layoutId > 0) {
                convertView = inflater.inflate(layoutId, parent, false);
            } else {
                convertView = setChildLayoutView();
            }
            holder = getChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        // isLastChild is passed through so subclasses can style the final child of a group
        // differently.
        setChildData(mContext, convertView, holder, groupPosition,
                childPosition, isLastChild, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's child click listener.
        return true;
    }

    public abstract void setChildData(Context mContext, View convertView,
                                      V2 holder, int groupPosition, int childPosition,
                                      boolean isLastChild, T2 child);

    public String getString(String str) {
        // Null becomes an empty string, safe to pass to setText.
        return str == null ? "" : str;
    }

    public String getString(int value) {
        // Converts a number to text, e.g. 7 becomes "7", so it is not mistaken for a resource id
        // by setText.
        return String.valueOf(value);
    }

    public String getStringResId(int resId) {
        // With no context an empty string is returned instead of looking up the resource.
        return mContext == null ? "" : mContext.getResources().getString(resId);
    }
}

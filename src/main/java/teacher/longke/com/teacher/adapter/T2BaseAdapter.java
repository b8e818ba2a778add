/*
 * Base for ListView adapters that hold a list of items T and a per-row holder V. getView inflates
 * a row only when no recycled view is offered, taking the layout from setLayout() or, when that id
 * is not positive, from setLayoutView(); it then builds the holder with getViewHolder and stores
 * it in the view's tag. Every call, new or recycled, ends in setData with the item at that
 * position, so subclasses supply only layout, holder and binding. clear, addAll and removeItem
 * edit mList in place.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class T2BaseAdapter<T, V> extends BaseAdapter {

    protected List<T> mList;

    private LayoutInflater inflater;

    private Context mContext;

    public T2BaseAdapter(Context mContext, List<T> mList) {
        this.mList = mList;
        // A null list is replaced by an empty ArrayList so getCount, getItem and the editing
        // methods never see null.
        if (this.mList == null) {
            this.mList = new ArrayList<T>();
        }
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 返回子类的布局Id,在getView()方法中使用
     */
    public abstract int setLayout();

    /**
     * 返回子类的布局View,在getView()方法中使用
     */
    public View setLayoutView() {
        // Used only when setLayout returns 0 or less; gives an empty FrameLayout for the subclass
        // to fill.
        return new FrameLayout(mContext);
    }

    /**
     * 返回子类布局里相应的控件的ViewHolder，在getView()方法中使用
     */
    public abstract V getViewHolder(View view);

    /**
     * 为子类布局中，设置相应的数据，在getView()方法中使用,
     *
     * @param view     子类的根视图
     */
    public abstract void setData(Context mContext, View view, V holder,
                                 int position, T data);

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Neither clear, addAll nor removeItem notifies observers; the caller calls
     * notifyDataSetChanged afterwards to redraw.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    public void addAll(List<T> list) {
        if (mList != null) {
            mList.addAll(list);
        }

    }

    public void removeItem(int position) {
        // A position at or past the end is ignored instead of removed.
        if (mList != null && position < mList.size()) {
            mList.remove(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder = null;
        if (convertView != null) {
            // A recycled view already carries its holder in the tag set below, so the holder is
            // cast back to V rather than rebuilt.
            holder = (V) convertView.getTag();
        } else {
            int layoutId = setLayout();
            if (layoutId > 0) {
                convertView = inflater.inflate(layoutId, parent, false);
            } else {
                convertView = setLayoutView();
            }
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        }
        setData(mContext, convertView, holder, position, mList.get(position));
        return convertView;
    }

    public String getString(Object str) {
        // Null gives an empty string; anything else its toString value.
        return str == null ? "" : str.toString();
    }

    public String getStringResId(int resId) {
        return mContext == null ? "" : mContext.getResources().getString(resId);
    }
}

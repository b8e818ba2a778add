/*
 * Keeps its own list, which starts empty and grows only through addDatas; addDatas appends and
 * refreshes the list. getView inflates the row layout only when there is no recycled row, stores a
 * ViewHolder in the row's tag, and calls the subclass's bindDatas with the item at that position.
 * ViewHolder caches child views by id in a SparseArray, so each found view is looked up once per
 * row.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 ListView 适配器：子类给出行布局并在 bindDatas 中填充一行，
 * 行内控件通过 ViewHolder.getView(id) 取得并缓存。
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutRes;
    private List<T> datas = new ArrayList<>();

    public AbsBaseAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Returns the live list; changes made through it are not shown until notifyDataSetChanged is
     * called.
     */
    public List<T> getDatas() {
        return datas;
    }

    //追加数据并刷新列表
    public void addDatas(List<T> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across insertions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row gets the parent's layout
            // params without being added to it here.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bindDatas must set every view it uses, because a recycled row still shows the previous
        // item's values.
        bindDatas(viewHolder, datas.get(position));
        return convertView;
    }

    /**
     * 绑定一行的数据
     */
    public abstract void bindDatas(ViewHolder viewHolder, T data);

    public static class ViewHolder {
        private View layoutView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View layoutView) {
            this.layoutView = layoutView;
        }

        //按 id 查找行内控件，找到后缓存
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = layoutView.findViewById(id);
                // An id that is not found stores null, and because get then returns null, the
                // lookup simply runs again next time.
                views.put(id, view);
            }
            return view;
        }
    }
}

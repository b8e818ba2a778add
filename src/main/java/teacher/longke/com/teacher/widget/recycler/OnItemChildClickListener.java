package teacher.longke.com.teacher.widget.recycler;

import android.view.View;

/**
 * @description  点击事件接口  adapter中设置点击监听
 */

public interface OnItemChildClickListener <T>{

    /**
     * pager is supplied by the adapter along with the item data and view type.
     */
    void onItemClick(View childView, int childType, T data, int pager);
    boolean onItemLongClick(View childView, int childType, T data, int pager);


    /**
     * elseView and extraFlag carry extra context from the adapter for clicks on child views.
     */
    void onItemChildClick(View childView, int childType, T data, int pager, View elseView, long extraFlag);
    boolean onItemChildLongClick(View childView, int childType, T data, int pager, View elseView, long extraFlag);

}

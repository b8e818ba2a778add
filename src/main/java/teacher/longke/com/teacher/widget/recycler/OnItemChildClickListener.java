package teacher.longke.com.teacher.widget.recycler;

import android.view.View;

/**
 * @description  点击事件接口  adapter中设置点击监听
 */

public interface OnItemChildClickListener <T>{

    /**
     * index, the item's place in the list, is supplied by the adapter with the data and view type.
     */
    void onItemClick(View childView, int childType, T data, int index);
    boolean onItemLongClick(View childView, int childType, T data, int index);


    /**
     * elseView and extraFlag carry extra context from the adapter for clicks on child views.
     */
    void onItemChildClick(View childView, int childType, T data, int index, View elseView, long extraFlag);
    boolean onItemChildLongClick(View childView, int childType, T data, int index, View elseView, long extraFlag);

}

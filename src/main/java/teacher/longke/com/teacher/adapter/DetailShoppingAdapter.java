/*
 * Adds nothing of its own: the constructor passes the context and goods list to
 * OrderDetailsAdapter, so the rows and their behaviour are the parent's.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;

import java.util.List;

import teacher.longke.com.teacher.model.OrderDetailsBean;

/**
 * 订单详情页(OrderDetailActivity)的商品列表: the same goods rows as OrderDetailsAdapter.
 */
public class DetailShoppingAdapter extends OrderDetailsAdapter {

    public DetailShoppingAdapter(Context context, List<OrderDetailsBean.DataBean.ListBean> datas) {
        super(context, datas);
    }
}

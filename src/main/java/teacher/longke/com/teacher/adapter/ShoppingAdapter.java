package teacher.longke.com.teacher.adapter;

import android.content.Context;

import java.util.List;

import teacher.longke.com.teacher.model.OrderModel;

/**
 * 历史订单中一个订单的商品列表(HistoryOrderAdapter 内嵌): the same goods rows as OrderChildItemAdapter.
 */
public class ShoppingAdapter extends OrderChildItemAdapter {

    public ShoppingAdapter(Context context, List<OrderModel.DataBean.IDataBean.ListBean> datas) {
        // context is not passed on; the parent takes only the goods list.
        super(datas);
    }
}

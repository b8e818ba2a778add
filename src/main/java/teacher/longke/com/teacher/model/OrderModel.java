package teacher.longke.com.teacher.model;

/**
 * 历史订单列表 (/order/queryOrderListByCondition), HistoryOrderAdapter 使用: the same reply as
 * OrderShopBean.
 */
public class OrderModel extends OrderShopBean {
}

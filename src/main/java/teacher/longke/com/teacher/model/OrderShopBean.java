/*
 * Models a page of orders, one per shop, each holding the goods lines bought. Unlike
 * OrderDetailsBean, the unit price here is a double, so line totals can be computed without
 * parsing. OrderModel extends this class unchanged, so changes here also reshape the history order
 * list.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 商品订单列表 (/order/queryOrderListByCondition)
 * {"errcode":0,"msg":"操作成功","data":{"iData":[{"id":"","storeName":"","status":"10",
 * "list":[{"goodCount":2,"goodSinglePrice":12.5,"storeGoodBaseName":"","goodAttrsValue":"",
 * "storeGoodBasePhotoUrl":""}]}]}}
 */
public class OrderShopBean {

    private String errcode;
    private String msg;
    /**
     * Null when the reply has no data; getData().getIData() then throws a NullPointerException
     * unless it is checked first.
     */
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        /**
         * 一个订单(一个店铺),list 为订单中的商品
         */
        public static class IDataBean {
            private String id;
            private String storeName;
            /** 10 待付款, 20 待收货, 40 待评价, 1000 退货 */
            private String status;
            private List<ListBean> list;

            public String getId() {
                return id;
            }

            public String getStoreName() {
                return storeName;
            }

            /**
             * Status codes are compared as text, e.g. "1000".equals(getStatus()), not with ==.
             */
            public String getStatus() {
                return status;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int goodCount;
                /**
                 * An order total is the sum of goodCount * goodSinglePrice over list, e.g. 2 *
                 * 12.5 + 1 * 3.0 = 28.0. Doubles can show rounding errors such as 0.1 * 3 =
                 * 0.30000000000000004, so format totals to two decimals.
                 */
                private double goodSinglePrice;
                private String storeGoodBaseName;
                private String goodAttrsValue;
                private String storeGoodBasePhotoUrl;

                public int getGoodCount() {
                    return goodCount;
                }

                public double getGoodSinglePrice() {
                    return goodSinglePrice;
                }

                public String getStoreGoodBaseName() {
                    return storeGoodBaseName;
                }

                public String getGoodAttrsValue() {
                    return goodAttrsValue;
                }

                public String getStoreGoodBasePhotoUrl() {
                    return storeGoodBasePhotoUrl;
                }
            }
        }
    }
}

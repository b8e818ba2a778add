/*
 * Models an order's full details for display and for order actions: the shop, status, courier,
 * receiver, buyer note, return reason and the goods bought. All fields are private with getters
 * only, so Java code cannot assign them, and their values come only from deserialising the reply.
 * ListBean here is also the item type used by OrderDetail, so its fields serve both models.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 订单详情 (/order/queryOrderDetail)
 * {"errcode":0,"msg":"操作成功","data":{"id":"","storeName":"","createTime":1500000000000,
 * "status":"20","expressCompany":"","expressNo":"","receiveName":"","receivePhone":"",
 * "receiveAddress":"","userComment":"","refundReason":"",
 * "list":[{"fkGoodBaseId":"","storeGoodBaseName":"","goodAttrsValue":"","goodSinglePrice":"12.5",
 * "goodCount":2,"storeGoodBasePhotoUrl":""}]}}
 */
public class OrderDetailsBean {

    private String errcode;
    private String msg;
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
        private String id;
        private String storeName;
        /**
         * Milliseconds since 1970; reads 0 if the reply omits it.
         */
        private long createTime;
        /** 10 待付款, 20 待收货, 30 待评价, 40 待退货, 50 历史订单; 退货 1000 已申请, 1015 拒绝, 1020 已退款 */
        private String status;
        /**
         * Courier name and tracking number; either is null when the reply omits it.
         */
        private String expressCompany;
        private String expressNo;
        private String receiveName;
        private String receivePhone;
        private String receiveAddress;
        /** 买家留言 */
        private String userComment;
        /** 退货原因 */
        private String refundReason;
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getStoreName() {
            return storeName;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * status is a String, so test its codes with equals, e.g. "20".equals(getStatus()); if
         * status is missing it is null, and that test then returns false instead of throwing a
         * NullPointerException.
         */
        public String getStatus() {
            return status;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public String getUserComment() {
            return userComment;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 订单中的一件商品
         */
        public static class ListBean {
            private String fkGoodBaseId;
            private String storeGoodBaseName;
            private String goodAttrsValue;
            /**
             * Unit price as text, e.g. "12.5"; parse it before multiplying, so
             * Double.parseDouble("12.5") * goodCount 2 = 25.0. OrderShopBean keeps the same price
             * as a double.
             */
            private String goodSinglePrice;
            /**
             * This field is primitive, so a missing count reads 0, and any line total computed
             * from it is also 0.
             */
            private int goodCount;
            private String storeGoodBasePhotoUrl;

            public String getFkGoodBaseId() {
                return fkGoodBaseId;
            }

            public String getStoreGoodBaseName() {
                return storeGoodBaseName;
            }

            public String getGoodAttrsValue() {
                return goodAttrsValue;
            }

            public String getGoodSinglePrice() {
                return goodSinglePrice;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public String getStoreGoodBasePhotoUrl() {
                return storeGoodBasePhotoUrl;
            }
        }
    }
}

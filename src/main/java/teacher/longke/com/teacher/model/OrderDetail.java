/*
 * Models one order's details: the shop name, total, time, delivery address and the goods bought.
 * The goods list reuses OrderDetailsBean.DataBean.ListBean, so both order detail models share one
 * item shape, and a change to that class changes both.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 订单详情 (/order/queryOrderDetail),OrderDetailActivity 使用
 * {"errcode":0,"msg":"","data":{"storeName":"","sumPrice":"25.00","createTime":1500000000000,
 * "userAddress":{"name":"","phone":"","address":""},
 * "list":[{"storeGoodBaseName":"","goodAttrsValue":"","goodSinglePrice":"12.5","goodCount":2,
 * "storeGoodBasePhotoUrl":""}]}}
 */
public class OrderDetail {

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
        private String storeName;
        /**
         * A String such as "25.00", kept as text; parse it before doing arithmetic, e.g. two items
         * at "12.5" give Double.parseDouble("12.5") * 2 = 25.0.
         */
        private String sumPrice;
        /**
         * Milliseconds since 1970, as a long; a missing value reads 0.
         */
        private long createTime;
        /**
         * Null when the reply carries no address, so check it before reading name, phone or
         * address.
         */
        private UserAddressBean userAddress;
        private List<OrderDetailsBean.DataBean.ListBean> list;

        public String getStoreName() {
            return storeName;
        }

        public String getSumPrice() {
            return sumPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public UserAddressBean getUserAddress() {
            return userAddress;
        }

        public List<OrderDetailsBean.DataBean.ListBean> getList() {
            return list;
        }

        /**
         * 收货地址
         */
        public static class UserAddressBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}

package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 历史订单列表 (/order/queryOrderListByCondition),HistoryOrderAdapter 使用
 * {"errcode":0,"msg":"","data":{"iData":[{"id":"","storeName":"","status":"50",
 * "list":[{"goodCount":1,"goodSinglePrice":12.5,"storeGoodBaseName":"","goodAttrsValue":"",
 * "storeGoodBasePhotoUrl":""}]}]}}
 */
public class OrderModel {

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

        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public static class IDataBean {
            private String id;
            private String storeName;
            private String status;
            private List<ListBean> list;

            public String getId() {
                return id;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStatus() {
                return status;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int goodCount;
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

/*
 * Lists the membership price packages in data.iData, where each package holds an id, a price as
 * text and a length in months. All are read through getters.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 会员价格套餐 (/videoCourse/submitVideoVipOrderShowAdd).
 */
public class VipPriceModel {

    private DataBean data;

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
            private String price;
            /**
             * A whole number of months, 0 when unset.
             */
            private int sumMonth;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public int getSumMonth() {
                return sumMonth;
            }
        }
    }
}

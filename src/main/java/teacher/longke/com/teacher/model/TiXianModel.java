/*
 * Models the user's withdrawal records, each giving the amount, the payout channel and when it was
 * made.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * Withdrawal records of the user (/useraccount/queryUserAccountCashForUser):
 * {"errcode":0,"msg":"...","data":{"iData":[{"id":"...","money":"100.00","cashType":"1",
 * "userAliAccount":"...","bankType":"ICBC","bankCard":"...","createTime":1500000000000}]}}
 * cashType "1" is Alipay (userAliAccount set), "2" is bank card (bankType, bankCard set), the
 * same values TiXianActivity posts.
 */
public class TiXianModel {
    /**
     * errcode and msg have no getters, so only data is reachable; it is null when the reply
     * carries none.
     */
    private String errcode;
    private String msg;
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
            /**
             * The amount as text, e.g. "100.00"; parse it with new BigDecimal("100.00") before
             * summing, because joining "100.00" and "50.00" as strings gives "100.0050.00".
             */
            private String money;
            private String cashType;
            private String userAliAccount;
            private String bankType;
            private String bankCard;
            /**
             * Milliseconds since 1970.
             */
            private long createTime;

            public String getMoney() {
                return money;
            }

            /**
             * cashType is text, so branch with "1".equals(getCashType()) rather than ==.
             */
            public String getCashType() {
                return cashType;
            }

            public String getUserAliAccount() {
                return userAliAccount;
            }

            public String getBankType() {
                return bankType;
            }

            public String getBankCard() {
                return bankCard;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}

/*
 * Holds the reply of a pay order request: errcode and msg at the top, and data holding the strings
 * needed to start a WeChat payment. Every value is a String, including the time stamp, and each is
 * read as-is through a getter. Gson's SerializedName maps the JSON key "package" onto packageX.
 */
package teacher.longke.com.teacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单返回 /wechatPay/payOrder
 * {"errcode":"0","msg":"ok","data":{"appId":"","partnerId":"","prepayId":"","nonceStr":"",
 * "timeStamp":"","package":"Sign=WXPay","sign":""}}
 */
public class WxModel {

    /**
     * A String, as the quoted "0" in the reply sample shows, so test it with "0".equals(...).
     */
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
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * Kept as text, just as the reply gives it, so it is passed on without any number
         * conversion.
         */
        private String timeStamp;
        /** JSON 字段名为 package(Java 关键字) */
        @SerializedName("package")
        private String packageX;
        /**
         * Pass it on unchanged together with the other data fields.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}

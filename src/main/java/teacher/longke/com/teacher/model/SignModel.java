/*
 * Holds whether the user has signed in today as the text "true" or "false"; test it with
 * "true".equals(getIsSign()), which also gives false when the value is null.
 */
package teacher.longke.com.teacher.model;

/**
 * Today's sign-in state (/sign/checkTodayHadSignIn):
 * {"errcode":0,"msg":"...","data":{"isSign":"true"|"false"}}
 */
public class SignModel {
    private String errcode;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isSign;

        public String getIsSign() {
            return isSign;
        }
    }
}

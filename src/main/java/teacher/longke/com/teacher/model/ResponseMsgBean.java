/*
 * Holds a plain result reply; errcode is an int, so a reply missing it reads 0, the same code the
 * sample shows for success.
 */
package teacher.longke.com.teacher.model;

/**
 * 通用操作结果 {"errcode":0,"msg":"操作成功"}
 * (删除订单、确认收货、评价、申请退货等接口的返回)
 */
public class ResponseMsgBean {

    /**
     * errcode : 0
     * msg : 操作成功
     */
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}

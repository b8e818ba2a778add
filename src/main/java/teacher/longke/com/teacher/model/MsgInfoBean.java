/*
 * Holds a reply that has only a result code and a message; errcode is a String, so compare it with
 * "0".equals(getErrcode()) rather than with ==.
 */
package teacher.longke.com.teacher.model;

/**
 * 只含 errcode 和 msg 的返回数据（如上传群头像 /file/uploadFile）
 */
public class MsgInfoBean {

    private String errcode;
    private String msg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

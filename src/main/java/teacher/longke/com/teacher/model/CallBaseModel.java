/*
 * T is the type parsed into data, so each reply shape is declared once; Comment and Course extend
 * this class with their own DataBean as T, and errcode and msg come from here.
 */
package teacher.longke.com.teacher.model;

/**
 * 服务器通用返回: {"errcode":0,"msg":"操作成功","data":...}
 * errcode 为 100 时表示失败, msg 为提示信息
 */
public class CallBaseModel<T> {

    private int errcode;
    private String msg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

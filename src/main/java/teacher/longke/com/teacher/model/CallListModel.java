/*
 * Same envelope as CallBaseModel, but data is fixed to a holder of the list iData, whose elements
 * are T. Parsing needs the full generic type, such as a Gson TypeToken; parsed with the bare
 * class, the elements come back as maps.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 服务器列表返回: {"errcode":0,"msg":"操作成功","data":{"iData":[...]}}
 * errcode 为 100 时表示失败, msg 为提示信息
 */
public class CallListModel<T> {

    private int errcode;
    private String msg;
    private DataBean<T> data;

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

    public DataBean<T> getData() {
        return data;
    }

    public void setData(DataBean<T> data) {
        this.data = data;
    }

    public static class DataBean<T> {

        private List<T> iData;

        public List<T> getiData() {
            return iData;
        }

    }
}

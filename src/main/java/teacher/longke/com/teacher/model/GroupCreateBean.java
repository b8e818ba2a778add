/*
 * Gson model of the create-group reply: errcode and msg at the top and the new group's id in data.
 */
package teacher.longke.com.teacher.model;

/**
 * 创建群组 /chat/addChatGroups 的返回数据，data.id 为新群组的 id
 */
public class GroupCreateBean {

    /**
     * A String, unlike CallBaseModel's int: Gson reads a numeric errcode as its text, so 100
     * becomes "100", and it must be compared with equals.
     */
    private String errcode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

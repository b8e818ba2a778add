/*
 * Models the students not yet in a chat group, each with a user id, nickname and avatar, plus the
 * reply's result code. There is no msg field, so any server message in the reply is not kept.
 * Setters at every level let the list be built or edited locally.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 未加入群组的学员列表 /chat/queryOtherStudents 的返回数据
 */
public class UnjoinStudentBean {

    /**
     * A String, so compare it with equals, e.g. "0".equals(getErrcode()), not with ==.
     */
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until assigned, so check it before iterating.
         */
        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public void setIData(List<IDataBean> iData) {
            this.iData = iData;
        }

        public static class IDataBean {
            /**
             * id : 学员的用户 id
             */
            private String id;
            private String nickName;
            private String userPhotoHead;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUserPhotoHead() {
                return userPhotoHead;
            }

            public void setUserPhotoHead(String userPhotoHead) {
                this.userPhotoHead = userPhotoHead;
            }
        }
    }
}

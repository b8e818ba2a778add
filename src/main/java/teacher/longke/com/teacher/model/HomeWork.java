package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 作业列表, also used for the students' answers and the students who have not handed in
 * ({errcode, msg, data:{iData:[...]}}).
 */
public class HomeWork extends CallBaseModel<HomeWork.DataBean> {

    /**
     * One class serves three replies, so which fields are filled depends on the list. Answers
     * carry user, not-handed-in students carry nickName, and the other one may be null.
     */
    public static class DataBean {
        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public void setIData(List<IDataBean> iData) {
            this.iData = iData;
        }

        public static class IDataBean {
            /**
             * homework id, answer id or (not handed in) student id
             */
            private String id;
            private String content;
            /**
             * homework type: 1 图片作业, 2 视频作业
             */
            private int type;
            private long createTime;
            private String userPhotoHead;
            /**
             * set on the students who have not handed in
             */
            private String nickName;
            /**
             * set on the answers: the student who handed in
             */
            private UserBean user;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * An int, so a missing type reads as 0, which is neither 1 nor 2; treat it as unknown.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * A long; reads 0 when the reply omits it.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getUserPhotoHead() {
                return userPhotoHead;
            }

            public void setUserPhotoHead(String userPhotoHead) {
                this.userPhotoHead = userPhotoHead;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            /**
             * Null on the homework list and on not-handed-in students, so read
             * getUser().getNickName() only for answers.
             */
            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String nickName;

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }
            }
        }
    }
}

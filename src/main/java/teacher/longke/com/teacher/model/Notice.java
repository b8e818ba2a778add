/*
 * Models the friend-request list: each entry has the note the applicant wrote, when it was sent,
 * and the applicant's name and avatar. Only the data part of the reply is modelled, so no result
 * code or message is kept. Every level has setters, so the lists can also be built or edited
 * locally.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 好友申请列表 /messageCenter/queryMakeFriendApplyList 的返回数据
 */
public class Notice {

    /**
     * Null when the reply has no data, and no errcode is kept to tell why, so callers must
     * null-check it before calling getIData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
             * content : 申请附言
             * createTime : 申请时间（毫秒）
             * userInfoBase : 申请人的用户信息
             */
            private String content;
            /**
             * A primitive long, so a missing time reads 0, which a date formatter shows as the
             * epoch, 1 January 1970 UTC.
             */
            private long createTime;
            /**
             * Null if the entry lacks applicant data; getNickName and getUserPhotoHead need this
             * guard first.
             */
            private UserInfoBaseBean userInfoBase;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public UserInfoBaseBean getUserInfoBase() {
                return userInfoBase;
            }

            public void setUserInfoBase(UserInfoBaseBean userInfoBase) {
                this.userInfoBase = userInfoBase;
            }

            public static class UserInfoBaseBean {
                private String nickName;
                private String userPhotoHead;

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
}

/*
 * Gson model of the user's friend list: data.iData has one entry per friendship. Each entry holds
 * the owner's user id, the friend's user id and the friend's basic info with id, nickname, head
 * photo path and creation time. No errcode or msg is declared, so only data is read.
 * fkFriendUserId has a getter only, while the other fields can also be set in code.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 我的好友列表 /chat/queryMyFriends 的返回数据
 */
public class FriendModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested classes let Gson build each level without an outer instance.
     */
    public static class DataBean {

        /**
         * null when data has no iData key, so check it before iterating.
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
             * fkUserId : 好友关系所属用户的 id
             * fkFriendUserId : 好友的用户 id
             * userInfoBase : 好友的用户信息
             */
            private String fkUserId;
            private String fkFriendUserId;
            /**
             * null when the entry has no userInfoBase object; the friend's user id is still in
             * fkFriendUserId.
             */
            private UserInfoBaseBean userInfoBase;

            public String getFkUserId() {
                return fkUserId;
            }

            public void setFkUserId(String fkUserId) {
                this.fkUserId = fkUserId;
            }

            public String getFkFriendUserId() {
                return fkFriendUserId;
            }

            public UserInfoBaseBean getUserInfoBase() {
                return userInfoBase;
            }

            public void setUserInfoBase(UserInfoBaseBean userInfoBase) {
                this.userInfoBase = userInfoBase;
            }

            public static class UserInfoBaseBean {
                private String id;
                private String nickName;
                private String userPhotoHead;
                /**
                 * Primitive long: a missing createTime reads as 0.
                 */
                private long createTime;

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

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}

package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 群成员列表 /chat/queryMembersOfGroup 的返回数据（群成员页面用）
 */
public class Item {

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
             * id : 群成员记录的 id（退出群组时提交）
             * fkUserId : 成员的用户 id
             * roleInGroup : administrators 管理员 / common 普通成员
             */
            private String id;
            private String fkUserId;
            private String roleInGroup;
            private UserInfoBaseBean userInfoBase;

            public String getId() {
                return id;
            }

            public String getFkUserId() {
                return fkUserId;
            }

            public void setFkUserId(String fkUserId) {
                this.fkUserId = fkUserId;
            }

            public String getRoleInGroup() {
                return roleInGroup;
            }

            public void setRoleInGroup(String roleInGroup) {
                this.roleInGroup = roleInGroup;
            }

            public UserInfoBaseBean getUserInfoBase() {
                return userInfoBase;
            }

            public void setUserInfoBase(UserInfoBaseBean userInfoBase) {
                this.userInfoBase = userInfoBase;
            }

            public static class UserInfoBaseBean {
                /**
                 * sex : 0 女 / 1 男
                 */
                private String nickName;
                private String sex;
                private String userPhotoHead;

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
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

/*
 * Gson model of a group's member list: errcode as text and data.iData with one entry per
 * membership. Each entry holds the membership record's id, the member's user id, the member's role
 * in the group and the member's basic info with id, nickname, sex, head photo path and role type.
 * Both levels override toString. The entry's version prints its user info through the nested
 * toString, so one log line shows the whole entry except fkUserId.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 群成员列表 /chat/queryMembersOfGroup 的返回数据（群管理、群成员页面用）
 */
public class GroupPersonBean {

    /**
     * Kept as text: a numeric errcode arrives as its digits, so 100 becomes "100", and it must be
     * compared with equals.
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

        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public void setIData(List<IDataBean> iData) {
            this.iData = iData;
        }

        public static class IDataBean {
            /**
             * id : 群成员记录的 id（移除成员、退出群组时提交）
             * fkUserId : 成员的用户 id
             * roleInGroup : administrators 管理员 / common 普通成员
             * userInfoBase : 成员的用户信息
             */
            private String id;
            /**
             * Getter only, so only parsing fills it.
             */
            private String fkUserId;
            /**
             * Text, so compare it with the documented strings using equals, as in
             * "administrators".equals(role), which returns false rather than throwing when role is
             * null.
             */
            private String roleInGroup;
            private UserInfoBaseBean userInfoBase;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFkUserId() {
                return fkUserId;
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

            @Override
            public String toString() {
                // With id a1, role common and no user info, this gives IDataBean{id='a1',
                // roleInGroup='common', userInfoBase=null}; a null userInfoBase prints as null
                // instead of throwing.
                return "IDataBean{" +
                        "id='" + id + '\'' +
                        ", roleInGroup='" + roleInGroup + '\'' +
                        ", userInfoBase=" + userInfoBase +
                        '}';
            }

            public static class UserInfoBaseBean {
                /**
                 * sex : 0 女 / 1 男 / 其他 保密
                 */
                private String id;
                private String nickName;
                /**
                 * Text with its own codes: 0 is female and 1 is male here, while FriendDetail uses
                 * 1 for male and 2 for female, so sex values from the two replies are read
                 * differently.
                 */
                private String sex;
                private String userPhotoHead;
                private String roleType;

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

                public String getRoleType() {
                    return roleType;
                }

                public void setRoleType(String roleType) {
                    this.roleType = roleType;
                }

                @Override
                public String toString() {
                    // Every field is quoted, so a null one prints as the text null in quotes, as
                    // in nickName='null'.
                    return "UserInfoBaseBean{" +
                            "id='" + id + '\'' +
                            ", nickName='" + nickName + '\'' +
                            ", sex='" + sex + '\'' +
                            ", userPhotoHead='" + userPhotoHead + '\'' +
                            ", roleType='" + roleType + '\'' +
                            '}';
                }
            }
        }
    }
}

/*
 * Gson model of a user's profile reply: errcode at the top and, in data, the user's id, nickname,
 * intro, head photo path, sex, friend state and friendship record. isFriend and chatFriend have
 * getters only, so only parsing fills them.
 */
package teacher.longke.com.teacher.model;

/**
 * 用户资料 /chat/queryFriendInfo 的返回数据
 */
public class FriendDetail {

    /**
     * Primitive int: a missing errcode reads as 0.
     */
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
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
         * id : 用户 id
         * sex : 1 男 / 2 女 / 其他 保密
         * isFriend : 2 已是好友 / 1 不是好友
         * chatFriend : 好友关系记录（删除好友时提交其 id）
         */
        private String id;
        private String nickName;
        private String intro;
        private String userPhotoHead;
        /**
         * Kept as a string, so compare it with text such as "1", not with the number 1.
         */
        private String sex;
        /**
         * Primitive int: a missing isFriend reads as 0, which is neither documented state.
         */
        private int isFriend;
        /**
         * null when the reply has no chatFriend object, so check it before reading its id.
         */
        private ChatFriendBean chatFriend;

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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getUserPhotoHead() {
            return userPhotoHead;
        }

        public void setUserPhotoHead(String userPhotoHead) {
            this.userPhotoHead = userPhotoHead;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public ChatFriendBean getChatFriend() {
            return chatFriend;
        }

        public static class ChatFriendBean {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}

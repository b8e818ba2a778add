/*
 * Gson model of a group's details for the management page: errcode as text and, in data, the
 * group's name, intro, photo path and creator id.
 */
package teacher.longke.com.teacher.model;

/**
 * 群组详情 /chat/queryChatGroupInfo 的返回数据（群管理页面用）
 */
public class GroupInfoDetailsBean {

    /**
     * Getter only and kept as text: a numeric errcode arrives as its digits, so 0 becomes "0", and
     * it must be compared with equals.
     */
    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * name : 群名称
         * intro : 群简介
         * chatGroupPhotoUrl : 群头像（相对路径）
         * createUserId : 创建者 id
         */
        private String name;
        private String intro;
        private String chatGroupPhotoUrl;
        /**
         * Getter only, so only parsing fills it; null when the reply has no createUserId.
         */
        private String createUserId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getChatGroupPhotoUrl() {
            return chatGroupPhotoUrl;
        }

        public void setChatGroupPhotoUrl(String chatGroupPhotoUrl) {
            this.chatGroupPhotoUrl = chatGroupPhotoUrl;
        }

        public String getCreateUserId() {
            return createUserId;
        }

    }
}

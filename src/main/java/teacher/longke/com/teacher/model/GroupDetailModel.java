/*
 * Gson model of a group's details for the member page: data holds the group's name, intro and
 * photo path. It declares neither errcode nor the creator id that GroupInfoDetailsBean reads from
 * the same request, so those keys are skipped.
 */
package teacher.longke.com.teacher.model;

/**
 * 群组详情 /chat/queryChatGroupInfo 的返回数据（群成员页面用）
 */
public class GroupDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String intro;
        private String chatGroupPhotoUrl;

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
    }
}

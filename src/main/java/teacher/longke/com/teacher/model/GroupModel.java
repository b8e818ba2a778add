/*
 * Gson model of the groups the user has joined: data.iData has one entry per membership. Each
 * entry only wraps the group itself in chatGroup, which carries the group's id, name, intro and
 * photo path. No errcode is declared, so only data is read. The wrapper has a getter only, while
 * the group's fields can also be set in code.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 我加入的群组列表 /chat/queryMyChatGroupsForUser 的返回数据
 */
public class GroupModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
             * null when an entry has no chatGroup object; read it through getChatGroup before
             * using the group's id.
             */
            private ChatGroupBean chatGroup;

            public ChatGroupBean getChatGroup() {
                return chatGroup;
            }

            public static class ChatGroupBean {
                /**
                 * id : 群组 id
                 * name : 群名称
                 * intro : 群简介
                 * chatGroupPhotoUrl : 群头像（相对路径）
                 */
                private String id;
                private String name;
                private String intro;
                private String chatGroupPhotoUrl;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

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
    }
}

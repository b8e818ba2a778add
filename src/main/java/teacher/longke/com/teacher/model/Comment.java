/*
 * Reply with a teacher's replies: the class fixes CallBaseModel's T to its own DataBean, so
 * parsing with Comment.class alone yields typed entries in data.iData. Each entry has an id, text,
 * voice path and creation time.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 老师回复列表 ({errcode, msg, data:{iData:[{id, content, voiceUrl, createTime}]}}).
 * A text reply has no voiceUrl; a voice reply has an empty content and a voiceUrl path.
 */
public class Comment extends CallBaseModel<Comment.DataBean> {

    public static class DataBean {
        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public void setIData(List<IDataBean> iData) {
            this.iData = iData;
        }

        public static class IDataBean {
            private String id;
            private String content;
            /**
             * Getter only: it is set just by parsing, and it stays null for a text reply.
             */
            private String voiceUrl;
            /**
             * Primitive long, so a missing createTime reads as 0.
             */
            private long createTime;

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

            public String getVoiceUrl() {
                return voiceUrl;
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

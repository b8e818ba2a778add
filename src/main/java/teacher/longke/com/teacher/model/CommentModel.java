/*
 * Gson model of a video course's comments: data.iData lists them, each with the writer's nickname,
 * text, creation time and score. No errcode is declared, so only data is read.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 视频课程评价列表 (/videoCourse/queryCourseComments).
 */
public class CommentModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public static class IDataBean {
            private String nickName;
            private String content;
            private long createTime;
            /**
             * Unboxing a null score, for example by assigning it to a double, throws
             * NullPointerException.
             */
            private Double avgScore;    // null when the comment has no score

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public Double getAvgScore() {
                return avgScore;
            }
        }
    }
}

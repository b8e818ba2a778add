/*
 * Holds the reply of a course list query as a read-only tree: data, then iData, a list of course
 * rows. Each level has getters only, with no setter or constructor, so this class never fills its
 * own fields. A field nothing sets stays at Java's default: null for objects and 0 for numbers.
 * Callers walk getData().getIData() and then each row.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 视频课程列表 (/videoCourse/queryVideoCourseByConditions): data.iData[] of courses.
 * Also used as the row type of CallListModel in the online education lists.
 */
public class Video {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than empty when nothing fills it, so check it before iterating.
         */
        private List<IDataBean> iData;

        public List<IDataBean> getIData() {
            return iData;
        }

        public static class IDataBean {
            private String id;
            private String fkVideoStoreId;
            private String name;
            private String photoUrl;
            private int teachingType;   // 1 视频, 2 音频, 3 文档
            private int sellCount;
            /**
             * Kept as text, so parse it before doing any arithmetic with it.
             */
            private String price;
            /**
             * Reads 0.0 when unset, which is the same value as a real score of zero.
             */
            private double avgScore;
            private String status;      // "1" 免费, "2" 收费
            private int isBuy;

            public String getId() {
                return id;
            }

            public String getFkVideoStoreId() {
                return fkVideoStoreId;
            }

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public int getTeachingType() {
                return teachingType;
            }

            public int getSellCount() {
                return sellCount;
            }

            public String getPrice() {
                return price;
            }

            public double getAvgScore() {
                return avgScore;
            }

            public String getStatus() {
                return status;
            }

            public int getIsBuy() {
                return isBuy;
            }
        }
    }
}

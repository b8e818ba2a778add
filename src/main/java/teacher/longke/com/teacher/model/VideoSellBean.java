/*
 * Holds the reply of a course search or store course list. It has a top-level errcode and data
 * with totalCount and iData, a list of course rows that each carry id, store id, name, free or
 * paid status, price, sales count, score and photo. Every member is read through a getter.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 视频课程搜索/视频店铺课程列表 (/videoCourse/queryVideoCourseByConditions).
 * errcode is a String because callers compare it with "0".equals.
 */
public class VideoSellBean {

    private String errcode;
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A field of its own, separate from iData, so it need not equal getIData().size().
         */
        private int totalCount;
        private List<IDataBean> iData;

        public int getTotalCount() {
            return totalCount;
        }

        public List<IDataBean> getIData() {
            return iData;
        }

        public static class IDataBean {
            private String id;
            private String fkVideoStoreId;
            private String name;
            /**
             * Compare this String with "1".equals or "2".equals rather than ==.
             */
            private String status;      // "1" 免费, "2" 收费
            private String price;
            private int sellCount;
            /**
             * 0.0 when unset, the same value as a real zero score.
             */
            private double avgScore;
            private String photoUrl;

            public String getId() {
                return id;
            }

            public String getFkVideoStoreId() {
                return fkVideoStoreId;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getPrice() {
                return price;
            }

            public int getSellCount() {
                return sellCount;
            }

            public double getAvgScore() {
                return avgScore;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}

/*
 * Holds the reply of a "my videos" query. data.iData is a list of records, and each record has its
 * own id and fkVideoId plus a nested VideoCourseBean with the course's name, photo, price,
 * creation time and media URL. The classes only expose getters. A record's id and the nested
 * course's id are separate fields, and this code does not tie them together.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 我的视频 (/videoCourse/queryMyVideosByCondition): watched, bought or downloaded records,
 * each holding the course it refers to.
 */
public class VideoCourse {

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
            private String id;
            private String fkVideoId;
            /**
             * Null when the record comes without a nested course, so check it before calling the
             * course getters.
             */
            private VideoCourseBean videoCourse;

            public String getId() {
                return id;
            }

            public String getFkVideoId() {
                return fkVideoId;
            }

            public VideoCourseBean getVideoCourse() {
                return videoCourse;
            }

            public static class VideoCourseBean {
                private String id;
                private String fkVideoStoreId;
                private String name;
                private String photoUrl;
                private String price;
                /**
                 * A long, which matches Utils.timeFormat(long); that method reads its argument as
                 * milliseconds.
                 */
                private long createTime;
                private String videoUrl;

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

                public String getPrice() {
                    return price;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }
            }
        }
    }
}

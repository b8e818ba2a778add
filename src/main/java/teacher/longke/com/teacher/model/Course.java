/*
 * Reply with a list of course records: the class fixes CallBaseModel's T to its own DataBean, so
 * Course.class alone parses typed entries into data.iData. Each entry has its own id, the course
 * id in fkCourseId, a creation time and the nested course. The nested course holds its id, name,
 * submit and buy counts and its photos by location.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 课程列表 ({errcode, msg, data:{iData:[{id, fkCourseId, createTime, course:{...}}]}}).
 * CourseBean is also parsed on its own when the list holds the course objects directly.
 */
public class Course extends CallBaseModel<Course.DataBean> {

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
            private String fkCourseId;
            /**
             * Primitive long, so a missing createTime reads as 0.
             */
            private long createTime;
            /**
             * Getter only; null when the entry has no course object.
             */
            private CourseBean course;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFkCourseId() {
                return fkCourseId;
            }

            public void setFkCourseId(String fkCourseId) {
                this.fkCourseId = fkCourseId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public CourseBean getCourse() {
                return course;
            }

            /**
             * Static, so Gson can create it without an enclosing instance and it can be used as a
             * parse target on its own.
             */
            public static class CourseBean {
                private String id;
                private String name;
                /**
                 * Primitive ints: a missing count reads as 0, never null; submitCount has no
                 * setter, so only parsing fills it.
                 */
                private int submitCount;
                private int buyCount;
                /**
                 * null, not an empty list, when the course has no photoList key.
                 */
                private List<PhotoListBean> photoList;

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

                public int getSubmitCount() {
                    return submitCount;
                }

                public int getBuyCount() {
                    return buyCount;
                }

                public void setBuyCount(int buyCount) {
                    this.buyCount = buyCount;
                }

                public List<PhotoListBean> getPhotoList() {
                    return photoList;
                }

                public void setPhotoList(List<PhotoListBean> photoList) {
                    this.photoList = photoList;
                }

                public static class PhotoListBean {
                    private String location;

                    public String getLocation() {
                        return location;
                    }

                    public void setLocation(String location) {
                        this.location = location;
                    }
                }
            }
        }
    }
}

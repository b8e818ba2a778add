/*
 * Gson model of an activity's details: data.courseList holds entries that each wrap one course.
 * Each course has a name, price, purchase count, average score and photos given by location. Only
 * getters are declared, so values arrive only through parsing, and field names must match the
 * reply's JSON keys.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 活动详情: the courses of an activity, each with its photos.
 */
public class ActiveDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseListBean> courseList;

        public static class CourseListBean {

            private CourseBean course;

            public CourseBean getCourse() {
                return course;
            }

            public static class CourseBean {
                private String name;
                /**
                 * Kept as text as sent; it is not turned into a number.
                 */
                private String price;
                private int buyCount;
                /**
                 * Primitive, so a missing score reads as 0.0.
                 */
                private double avgScore;
                private List<PhotoListBean> photoList;

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public int getBuyCount() {
                    return buyCount;
                }

                public double getAvgScore() {
                    return avgScore;
                }

                public List<PhotoListBean> getPhotoList() {
                    return photoList;
                }

                public static class PhotoListBean {
                    private String location;

                    public String getLocation() {
                        return location;
                    }
                }
            }
        }
    }
}

/*
 * Carries one course's details for display: the name, average score, buy count, price, intro texts
 * and course photos. The body sits under DataBean, which is passed to CallBaseModel as its type
 * argument.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 课程详情 (/course/queryCourseDetail)
 */
public class LessonDetailsBean extends CallBaseModel<LessonDetailsBean.DataBean> {

    /**
     * errcode : 0
     * msg : 操作成功
     * data : {"id":"","name":"","avgScore":4.5,"buyCount":30,"price":199.0,"briefIntro":"","fitPeople":"","photoList":[{"location":""}]}
     */

    public static class DataBean {

        private String id;
        private String name;
        /**
         * This field is primitive, so a reply without avgScore reads 0.0, which looks the same as
         * a real zero score; likewise a missing buyCount reads 0 and a missing price reads 0.0.
         */
        private double avgScore;
        private int buyCount;
        /**
         * price is a double, so String.valueOf(199.0) gives "199.0" rather than "199" or "199.00";
         * format it before showing it as money.
         */
        private double price;
        private String briefIntro;
        private String fitPeople;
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

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        /**
         * Java code outside this class cannot assign price, briefIntro or fitPeople, since they
         * have getters only.
         */
        public double getPrice() {
            return price;
        }

        public String getBriefIntro() {
            return briefIntro;
        }

        public String getFitPeople() {
            return fitPeople;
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

/*
 * Holds the data part of a homework detail reply: the text, an optional video address and a list
 * of photo locations, nested under DataBean. This class declares no envelope fields of its own; it
 * supplies DataBean as the type argument of CallBaseModel.
 */
package teacher.longke.com.teacher.model;

import java.util.List;

/**
 * 作业详情 / 学生作业详情 ({errcode, msg, data:{id, content, videoUrl, photoList:[{location}]}}).
 */
public class HomeDetailModel extends CallBaseModel<HomeDetailModel.DataBean> {

    public static class DataBean {
        private String id;
        private String content;
        private String videoUrl;
        /**
         * Stays null until a reply or setPhotoList assigns it, so check it before iterating.
         */
        private List<PhotoListBean> photoList;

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

        /**
         * videoUrl has a getter but no setter, so Java code outside the class cannot change it
         * once it is read in.
         */
        public String getVideoUrl() {
            return videoUrl;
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

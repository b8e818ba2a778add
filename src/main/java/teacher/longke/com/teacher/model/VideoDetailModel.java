/*
 * Holds the detail reply for a single course. data is flat, with no lists: the course's own
 * fields, its sale and viewing flags, and the organisation's and teacher's names, intros and
 * photos. Each is read through a getter. The int flags fall back to 0 when unset, and 0 is none of
 * the codes noted beside them, so a screen that switches on those codes needs a branch for it.
 */
package teacher.longke.com.teacher.model;

/**
 * 视频课程详情 (/videoCourse/queryVideoCourseDetail).
 */
public class VideoDetailModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String photoUrl;
        /**
         * An unset value stays 0, which is neither listed code.
         */
        private int isBuy;          // 1 未购买, 2 已购买
        private int isClassOK;      // 2 可直接观看
        /**
         * A String holding "1" or "2", so compare it with equals and not with ==.
         */
        private String status;      // "1" 免费, "2" 收费
        /**
         * Text, not a number, so parse it before any calculation.
         */
        private String price;
        private int sellCount;
        private String intro;
        private String fitPeople;
        private String orgName;
        private String orgIntro;
        private String orgPhotoUrl;
        private String teacherName;
        private String teacherIntro;
        private String teacherPhotoUrl;
        private int teachingType;   // 1 视频, 2 音频, 3 文档
        /**
         * Null when unset, so check it before handing it to a player.
         */
        private String videoUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public int getIsClassOK() {
            return isClassOK;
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

        public String getIntro() {
            return intro;
        }

        public String getFitPeople() {
            return fitPeople;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgIntro() {
            return orgIntro;
        }

        public String getOrgPhotoUrl() {
            return orgPhotoUrl;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherIntro() {
            return teacherIntro;
        }

        public String getTeacherPhotoUrl() {
            return teacherPhotoUrl;
        }

        public int getTeachingType() {
            return teachingType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}

/*
 * Models one student's points in one course, with the student's id, name and avatar nested in
 * UserInfoBaseBean, plus a local selected flag for list screens. Every field has a getter and a
 * setter, so instances can be built or edited in code as well as read from a reply.
 */
package teacher.longke.com.teacher.model;

/**
 * 某个学生在某门课程中的积分
 */
public class UserPointsBean {

    /**
     * fkUserId : 学生id
     * fkCourseId : 课程id
     * points : 积分
     * userInfoBase : {"id":"","nickName":"","userPhotoHead":""}
     */

    private String fkUserId;
    private String fkCourseId;
    /**
     * A double, so points such as 12.5 keep their fraction; String.valueOf(10.0) shows "10.0", so
     * format the value before display.
     */
    private double points;
    private UserInfoBaseBean userInfoBase;
    /**
     * 列表中是否被选中 (本地使用)
     */
    private boolean selected;

    public String getFkUserId() {
        return fkUserId;
    }

    public void setFkUserId(String fkUserId) {
        this.fkUserId = fkUserId;
    }

    public String getFkCourseId() {
        return fkCourseId;
    }

    public void setFkCourseId(String fkCourseId) {
        this.fkCourseId = fkCourseId;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public UserInfoBaseBean getUserInfoBase() {
        return userInfoBase;
    }

    public void setUserInfoBase(UserInfoBaseBean userInfoBase) {
        this.userInfoBase = userInfoBase;
    }

    /**
     * Starts false for every new instance; setSelected changes it for one entry without touching
     * the others.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class UserInfoBaseBean {

        private String id;
        private String nickName;
        private String userPhotoHead;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserPhotoHead() {
            return userPhotoHead;
        }

        public void setUserPhotoHead(String userPhotoHead) {
            this.userPhotoHead = userPhotoHead;
        }
    }
}

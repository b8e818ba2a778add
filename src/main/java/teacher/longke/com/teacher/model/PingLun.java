/*
 * Models one course comment: who wrote it, their avatar, the text, the time and an optional score.
 */
package teacher.longke.com.teacher.model;

/**
 * 课程评论 (/course/queryCourseComments 中 data.iData 的一项)
 */
public class PingLun {

    /**
     * nickName : 评论人昵称
     * userPhotoHead : 评论人头像
     * content : 评论内容
     * createTime : 评论时间 (毫秒)
     * avgScore : 评分, 可能为空
     */

    private String nickName;
    private String userPhotoHead;
    private String content;
    /**
     * Milliseconds since 1970; a missing value reads 0.
     */
    private long createTime;
    /**
     * A boxed Double, so a comment without a score stays null; unboxing it, e.g. double s =
     * getAvgScore(), then throws a NullPointerException, so check for null first.
     */
    private Double avgScore;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(Double avgScore) {
        this.avgScore = avgScore;
    }
}

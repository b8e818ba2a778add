/*
 * Models one user from a user search: id, nickname, username and avatar; username has a getter but
 * no setter, so Java code outside the class cannot change it.
 */
package teacher.longke.com.teacher.model;

/**
 * 搜索用户 /user/searchUser 返回列表中的一个用户
 */
public class UserInfoModel {

    private String id;
    private String nickName;
    private String username;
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

    public String getUsername() {
        return username;
    }

    public String getUserPhotoHead() {
        return userPhotoHead;
    }

    public void setUserPhotoHead(String userPhotoHead) {
        this.userPhotoHead = userPhotoHead;
    }
}

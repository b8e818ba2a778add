/*
 * Models a video shop owner's name and introduction, reached through data and then userBase.
 * Either level is null when the reply lacks it, so check both before calling getNickName or
 * getIntro.
 */
package teacher.longke.com.teacher.model;

/**
 * 视频店铺信息 (/videoCourse/queryVideoStore), as shown on the course details page.
 */
public class ShopDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBaseBean userBase;

        public UserBaseBean getUserBase() {
            return userBase;
        }

        public static class UserBaseBean {
            private String nickName;
            private String intro;

            public String getNickName() {
                return nickName;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}

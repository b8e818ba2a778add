/*
 * Holds the store page reply: data.userBase carries the avatar URL and nickname shown for the
 * store. Either level may be null when unset, so check getData() and getUserBase() before reading
 * the strings.
 */
package teacher.longke.com.teacher.model;

/**
 * 视频店铺信息 (/videoCourse/queryVideoStore), as shown on the store page.
 */
public class VideoStoreBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply lacks it, so check it before reading.
         */
        private UserBaseBean userBase;

        public UserBaseBean getUserBase() {
            return userBase;
        }

        public static class UserBaseBean {
            private String userPhotoHead;
            private String nickName;

            public String getUserPhotoHead() {
                return userPhotoHead;
            }

            public String getNickName() {
                return nickName;
            }
        }
    }
}

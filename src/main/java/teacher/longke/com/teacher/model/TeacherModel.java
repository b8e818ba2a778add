package teacher.longke.com.teacher.model;

/**
 * The teacher's own profile (/teacher/queryTeacherInfo):
 * {"errcode":0,"msg":"...","data":{"userInfoBase":{"id":"...","nickName":"...","userPhotoHead":"/upload/h.jpg",
 * "userInfoOrg":null},"userInfoOrg":{"legalPersonName":"..."}}}
 * userPhotoHead is a path relative to HttpUrl.BASE_URL.
 */
public class TeacherModel {
    private String errcode;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBaseBean userInfoBase;
        private UserInfoOrgBean userInfoOrg;

        public UserInfoBaseBean getUserInfoBase() {
            return userInfoBase;
        }

        /**
         * May be null; check it before calling getLegalPersonName().
         */
        public UserInfoOrgBean getUserInfoOrg() {
            return userInfoOrg;
        }

        public static class UserInfoBaseBean {
            private String id;
            private String nickName;
            private String userPhotoHead;
            /**
             * Organisation linked to the user account, if any; the studio's name is read from
             * data's userInfoOrg.
             */
            private Object userInfoOrg;

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            /**
             * Relative, e.g. "/upload/h.jpg". Prefix HttpUrl.BASE_URL before loading, and check
             * for null first.
             */
            public String getUserPhotoHead() {
                return userPhotoHead;
            }

            /**
             * Typed Object since the sample carries null here; check for null before using it.
             */
            public Object getUserInfoOrg() {
                return userInfoOrg;
            }
        }

        public static class UserInfoOrgBean {
            /**
             * Name of the teacher's studio (工作室).
             */
            private String legalPersonName;

            public String getLegalPersonName() {
                return legalPersonName;
            }
        }
    }
}

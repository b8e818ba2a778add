package teacher.longke.com.teacher.constants;

/**
 * sharedPreferences中的key的常量
 */
public class ShareKey {
    /**
     * 是否登录
     */
    public static final String IS_LOGINED = "login";


}

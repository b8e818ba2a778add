/*
 * Holds one compile-time flag, DEBUG, which is set to false.
 */
package teacher.longke.com.teacher.utils;

public class AppConfig {
    public static final boolean DEBUG = false;
}

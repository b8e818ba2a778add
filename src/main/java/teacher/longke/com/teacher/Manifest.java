/*
 * Holds, as a constant, the app-specific permission name used for JPush messages.
 */
package teacher.longke.com.teacher;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "teacher.longke.com.teacher.permission.JPUSH_MESSAGE";
  }
}

package teacher.longke.com.teacher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

import org.xutils.x;

import teacher.longke.com.teacher.utils.PreferencesUtil;

/**
 * Application: sets up the libraries every screen relies on (xUtils http, image loader, the
 * preferences store, IM and push) before the first activity starts.
 */
public class MyApplication extends Application {

    /**
     * Every library is set up before the first activity, so screens can call them without their
     * own setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils: x.http() is used by most screens.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        // Universal-Image-Loader: displayImage throws until init has run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PreferencesUtil.init(this);
        // The IM client is set up in the main process only; MainActivity connects it there too.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }
        JPushInterface.setDebugMode(false);
        // Push is set up in every process, unlike the IM client above, which is set up only in the
        // main one.
        JPushInterface.init(this);
    }

    /**
     * Name of the process this code runs in; the package name when the system lists no process
     * with our pid.
     */
    public static String getCurProcessName(Context context) {
        // Looks up our own pid in the system's list of running app processes.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The list can be null. Then, as when no entry matches, the package name comes back, so
        // onCreate treats this as the main process.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

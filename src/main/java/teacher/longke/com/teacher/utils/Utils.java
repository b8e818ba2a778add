package teacher.longke.com.teacher.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import teacher.longke.com.teacher.R;

/**
 * Small shared helpers: date formatting of server times and highlighting of text tabs.
 */
public class Utils {

    /**
     * Formats a server time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String timeFormat(long millis) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. The device time
        // zone applies, e.g. 0 gives "1970-01-01 08:00" at UTC+8.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date(millis));
    }

    /**
     * Shows tab selectedIndex in the main colour and every other tab in grey.
     */
    public static void selectorUtils(List<TextView> tabs, int selectedIndex) {
        // An index outside the list, e.g. -1, turns every tab grey.
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            if (i == selectedIndex) {
                tab.setTextColor(tab.getResources().getColor(R.color.main_color));
            } else {
                tab.setTextColor(tab.getResources().getColor(R.color.black_9));
            }
        }
    }
}

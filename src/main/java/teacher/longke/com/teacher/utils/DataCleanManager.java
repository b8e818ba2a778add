/*
 * Works on two folders: the internal cache and, only while external storage reports MEDIA_MOUNTED,
 * the external cache. getTotalCacheSize adds up their sizes recursively and turns the byte count
 * into a short label. clearAllCache deletes everything inside them depth-first. Null folders,
 * missing files and unreadable listings count as empty instead of failing.
 */
package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache folders (internal cache and, when mounted, external cache),
 * where the image and http caches are kept.
 */
public class DataCleanManager {

    /**
     * Total size of both cache folders, formatted for display, e.g. "0K", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // Checked so the external cache is only read while the card is mounted.
        // getExternalCacheDir can still return null, and getFolderSize returns 0 for null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        // deleteContents returns at once for a null or non-directory folder, so either cache dir
        // may be absent.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when the folder cannot be read, so there is nothing to delete
        // then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
        }
    }

    /**
     * Deletes children first, because File.delete fails on a folder that is not empty. The boolean
     * reports only the last delete, and the callers here ignore it.
     */
    private static boolean deleteDir(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // A missing path counts as 0 bytes, so sizing a null external cache dir adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Picks the first unit under 1024 and rounds it to two places. For example, 1023 bytes gives
     * "0K", 12800 bytes gives 12.5 and then "12.50KB", and 3355443 bytes gives 3.1999998 and then
     * "3.20MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Goes through Double.toString so the rounding works on the short decimal text. For
            // 1.005 that gives 1.01, where new BigDecimal(1.005) would give 1.00.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

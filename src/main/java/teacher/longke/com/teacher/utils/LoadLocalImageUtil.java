/*
 * Shows local image files through Universal-Image-Loader by turning a plain path into a file URI.
 * It keeps one lazily created instance.
 */
package teacher.longke.com.teacher.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Shows local image files (camera shots, album picks) through Universal-Image-Loader.
 */
public class LoadLocalImageUtil {

    private static LoadLocalImageUtil instance;

    private LoadLocalImageUtil() {
    }

    /**
     * synchronized so that two threads calling this at the same moment cannot create two
     * instances.
     */
    public static synchronized LoadLocalImageUtil getInstance() {
        if (instance == null) {
            instance = new LoadLocalImageUtil();
        }
        return instance;
    }

    /**
     * @param path absolute file path, e.g. /sdcard/DCIM/a.jpg
     */
    public void displayFromSDCard(String path, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, options);
    }
}

/*
 * Loads remote images into ImageViews with Glide. Any path not starting with "http" (which also
 * covers "https") is treated as relative and prefixed with HttpUrl.BASE_URL; for example,
 * "/img/a.png" becomes BASE_URL + "/img/a.png". A null context or view, or a null or empty path,
 * leaves the view unchanged. Both methods currently load in the same way.
 */
package teacher.longke.com.teacher.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import teacher.longke.com.teacher.http.HttpUrl;

public class ImageHelper {

    public static void loadImage(Context context, String image, ImageView imageView) {
        if (context != null && !TextUtils.isEmpty(image) && imageView != null) {
            String url = image.startsWith("http") ? image : (HttpUrl.BASE_URL + image);
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void loadAvatar(Context context, String image, ImageView imageView) {
        if (context != null && !TextUtils.isEmpty(image) && imageView != null) {
            String url = image.startsWith("http") ? image : (HttpUrl.BASE_URL + image);
            Glide.with(context).load(url).into(imageView);
        }
    }
}

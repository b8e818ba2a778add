package teacher.longke.com.teacher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Picture helpers for photos taken or picked for upload: rotation from EXIF and Uri to file path.
 */
public class PictureUtil {

    /**
     * Rotation in degrees (0, 90, 180 or 270) recorded in the EXIF data of the picture at path.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // An unreadable file throws IOException, which leaves degree 0, so the picture is
            // treated as upright.
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as NORMAL. Mirrored and transposed orientations match no case
            // and also give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns bm turned by degree; 0 returns bm itself.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // 0 returns the same object, so callers must not recycle the result and the input
        // separately.
        if (degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 the result has width and height swapped. filter=true smooths the rotated
        // pixels.
        Bitmap returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // createBitmap can return the source itself; recycling it then would break the result.
        // When a new bitmap is returned, bm is unusable afterwards.
        if (returnBm != bm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * File path behind a file:// or content:// Uri (as the gallery returns), or null if unknown.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is read. A provider without it gives null, and so does any
            // scheme other than file or content.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}

/*
 * Shows one picture large. The url extra is appended to HttpUrl.BASE_URL, and Universal Image
 * Loader loads the result into the image view.
 */
package teacher.longke.com.teacher.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;

public class BigPictureActivity extends BaseActivity {
    ImageView imageView;
    String url;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bigpicture);
        imageView = (ImageView) findViewById(R.id.img);
        url = getIntent().getStringExtra("url");
        show();
    }

    @Override
    public void initDatas() {

    }

    private void show() {
        // RGB_565 uses two bytes per pixel and drops alpha. Memory and disk caching let a reopened
        // picture skip the download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The extra must be a path relative to the server base. A full address would be joined
        // after the base prefix and form a broken url.
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + url, imageView, options);
    }
}

/*
 * The launcher activity is started off device, then its decor view is measured, laid out and drawn
 * at 720 by 1280 pixels into a bitmap, which is written as a PNG. The visible texts are printed
 * through TestSupport.texts.
 */
package teacher.longke.com.teacher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import teacher.longke.com.teacher.activity.LoginActivity;

/**
 * The start command (README): runs the launcher under Robolectric, prints the texts on its screen
 * and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out explicitly with EXACTLY fixes the view tree to the bitmap's
        // size, whatever display size the runner emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        // Only visible views are listed, and an empty text field shows its hint instead.
        System.out.print(TestSupport.texts(activity));
        System.out.println("---- saved target/start.png ----");
    }
}

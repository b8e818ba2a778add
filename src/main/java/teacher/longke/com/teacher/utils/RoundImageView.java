/*
 * Clips the normal ImageView drawing to a circle centred in the padded content area, with a radius
 * of half its shorter side.
 */
package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to a circle (avatars).
 */
public class RoundImageView extends ImageView {

    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room left inside the padding, it draws normally and skips the clip.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // For example, a 100x80 view with padding 10 gives w=80 and h=60, a centre at (50,40) and
        // a radius of 30.
        clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

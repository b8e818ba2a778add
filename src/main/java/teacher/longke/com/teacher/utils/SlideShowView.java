package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Image carousel for course photos (see widget.SlideShowView); it starts turning as soon as its
 * images are set. Photos have no click target.
 */
public class SlideShowView extends teacher.longke.com.teacher.widget.SlideShowView {

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageUris(List<String> imageUris) {
        // Playback starts only after the new images are set, and every call starts it.
        super.setImageUris(imageUris);
        startPlay();
    }
}

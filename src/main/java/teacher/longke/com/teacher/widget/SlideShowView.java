/*
 * A ViewPager and a dot row are built in code and stacked in this frame. setImageUris replaces the
 * image list and the adapter, and setParamList supplies click targets by the same index. startPlay
 * puts mNextRunnable on a main-thread handler; each run turns one page and schedules itself again.
 * Detaching cancels that schedule, and attaching again restarts it if startPlay had been called.
 * The page listener keeps the dot of the shown page highlighted.
 */
package teacher.longke.com.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.activity.WebFenxiaoActivity;
import teacher.longke.com.teacher.common.ImageHelper;

/**
 * Image carousel: a ViewPager of images (full URLs, or server paths that get BASE_URL in front,
 * see ImageHelper) with a row of dots. startPlay turns to the next image every few seconds.
 * Slide i is paired with param i (the ad's page address); clicking a slide with a param opens it.
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 4000;

    private ViewPager mViewPager;
    private LinearLayout mDots;
    private final List<String> mImageUris = new ArrayList<>();
    private final List<String> mParamList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startPlay so that onAttachedToWindow can resume the rotation after the view was
     * detached.
     */
    private boolean mPlaying = false;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on every tick, even with zero or one image, so rotation picks up again once
            // more images are set. The page wraps around: with 3 images, page 2 goes to (2 + 1) %
            // 3 = 0.
            int count = mImageUris.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setImageUris(List<String> imageUris) {
        mImageUris.clear();
        if (imageUris != null) {
            mImageUris.addAll(imageUris);
        }
        // A fresh adapter on each call makes the pager rebuild its pages from the new list rather
        // than keep the old ones.
        mViewPager.setAdapter(new SlideAdapter());

        mDots.removeAllViews();
        // Dots only appear for two or more images; with one or none the row stays empty, and
        // updateDots then has nothing to color.
        if (mImageUris.size() > 1) {
            for (int i = 0; i < mImageUris.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mDots.addView(dot, params);
            }
        }
        // The new dots have no background until this call, so without it they would stay blank
        // until the page next changes.
        updateDots(mViewPager.getCurrentItem());
    }

    public void setParamList(ArrayList<String> paramList) {
        mParamList.clear();
        if (paramList != null) {
            mParamList.addAll(paramList);
        }
    }

    public void startPlay() {
        mPlaying = true;
        // Any pending tick is removed first, so repeated startPlay calls never stack several
        // runnables that would turn pages faster than INTERVAL.
        mHandler.removeCallbacks(mNextRunnable);
        mHandler.postDelayed(mNextRunnable, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the handler from turning pages of a view that is off screen. mPlaying stays true,
        // so attaching again resumes the rotation.
        mHandler.removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The selected dot is solid white and the others are white with alpha 0x88, which is
            // about half opacity.
            shape.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel instead of down: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageHelper.loadImage(getContext(), mImageUris.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The param list is set on its own and may be shorter than the image list. A
                    // slide without a matching non-empty param ignores clicks. The index is the
                    // position captured when the page was created.
                    if (position < mParamList.size() && !TextUtils.isEmpty(mParamList.get(position))) {
                        WebFenxiaoActivity.start(getContext(), "", mParamList.get(position));
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

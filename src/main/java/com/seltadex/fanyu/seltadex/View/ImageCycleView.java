/*
 * Pages through a list of pictures in a ViewPager and can turn to the next one on a timer.
 * setImageResources stores the URLs and listener and installs a fresh adapter. The adapter creates
 * one ImageView per page and asks the listener to draw it and to handle taps. startImageCycle and
 * pushImageCycle add and remove the self-reposting mCycle runnable on this view's message queue,
 * and mManualLoop decides whether starting is allowed.
 */
package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pictures in a ViewPager, one per URL. The listener draws each picture into its ImageView and
 * hears taps. startImageCycle moves to the next picture every CYCLE_DELAY ms, wrapping to the
 * first, unless setIsManualLoop(true) leaves the turning to the user; pushImageCycle stops it.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    public static final long CYCLE_DELAY = 3000;
    private final ViewPager mPager;
    private ArrayList<String> mUrls = new ArrayList<String>();
    private ImageCycleViewListener mListener;
    private boolean mManualLoop;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        // The list is kept as passed, not copied, and the adapter reads it for both count and
        // URLs.
        mUrls = imageUrlList;
        mListener = imageCycleViewListener;
        mPager.setAdapter(new CycleAdapter());
    }

    public void setIsManualLoop(boolean isLoop) {
        mManualLoop = isLoop;
        // Switching to manual mode stops any running cycle; switching back does not restart it, so
        // startImageCycle must be called again.
        if (isLoop) {
            pushImageCycle();
        }
    }

    public void startImageCycle() {
        // Removing first keeps at most one mCycle pending, so repeated start calls do not speed up
        // the turning.
        removeCallbacks(mCycle);
        if (!mManualLoop) {
            postDelayed(mCycle, CYCLE_DELAY);
        }
    }

    public void pushImageCycle() {
        removeCallbacks(mCycle);
    }

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With zero or one picture there is nothing to turn to, but the runnable still reposts
            // itself and keeps waiting.
            if (mUrls.size() > 1) {
                // Wraps to the start: with three pictures and page 2 showing, (2 + 1) % 3 gives
                // page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is created and is the index into the URL
                    // list.
                    mListener.onImageClick(position, v);
                }
            });
            container.addView(imageView);
            // The view is added to the container before the listener draws into it.
            mListener.displayImage(mUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

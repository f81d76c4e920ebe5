package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltadex.fanyu.seltadex.inter.Pullable;

/**
 * Vertical container around a list or scroll view. A drag that goes on past the top of the
 * content by PULL_DISTANCE_DP or more calls the header listener; past the end, the footer
 * listener. While dragging, the content follows the finger at half the distance; after a refresh
 * fires it rests half a threshold out until onHeaderRefreshComplete/onFooterRefreshComplete.
 */
public class PullToRefresh extends LinearLayout {
    public static final int PULL_DISTANCE_DP = 60;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    /** 1 = pulling the header (finger down at the top), -1 = the footer, 0 = not pulling. */
    private int mPull;
    private float mStartY;
    private float mLastY;

    public PullToRefresh(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefresh view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefresh view);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    public void onHeaderRefreshComplete() {
        setContentOffset(0);
    }

    public void onFooterRefreshComplete() {
        setContentOffset(0);
    }

    /** Whether a pull in this direction (1 header, -1 footer) can fire. */
    protected boolean pullEnabled(int direction) {
        return direction > 0 ? mHeaderListener != null : mFooterListener != null;
    }

    protected void firePull(int direction) {
        if (direction > 0) {
            mHeaderListener.onHeaderRefresh(this);
        } else {
            mFooterListener.onFooterRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The content scrolls first; the pull starts where it can scroll no further.
        super.dispatchTouchEvent(ev);
        float y = ev.getY();
        int threshold = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPull = 0;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (mPull == 0) {
                int direction = y > mLastY ? 1 : y < mLastY ? -1 : 0;
                if (direction != 0 && pullEnabled(direction) && !canScroll(this, -direction)) {
                    mPull = direction;
                    mStartY = mLastY;
                }
            } else if ((y - mStartY) * mPull < 0) {
                setContentOffset(0);
                mPull = 0;
            }
            float pulled = (y - mStartY) * mPull;
            if (action == MotionEvent.ACTION_MOVE && mPull != 0) {
                setContentOffset(pulled * mPull / 2);
            } else if (action == MotionEvent.ACTION_UP && mPull != 0) {
                boolean fire = pulled >= threshold;
                setContentOffset(fire ? mPull * threshold / 2f : 0);
                if (fire) {
                    firePull(mPull);
                }
                mPull = 0;
            }
        } else if (action == MotionEvent.ACTION_CANCEL && mPull != 0) {
            setContentOffset(0);
            mPull = 0;
        }
        mLastY = y;
        return true;
    }

    /** Whether v, or a visible view inside it, can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v instanceof Pullable) {
            return direction < 0 ? !((Pullable) v).canPullDown() : !((Pullable) v).canPullUp();
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}

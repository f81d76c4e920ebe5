/*
 * A ViewGroup that turns book pages with a horizontal drag. It stacks up to three page views at
 * the same origin: a bottom (next) view, a shown view and a top (previous) view kept scrolled by
 * -screenWidth. onTouchEvent locks a direction and moves the shown view (forward) or the top view
 * (back) with the finger; on release a Scroller completes or cancels the turn, and computeScroll
 * drives it and then rotates the three slots. Each page's BookView reports on first draw how many
 * chars it showed, and textOverlistener cuts the next page from the rest of the chapter into
 * childView, using the prefetched next chapter when one runs out. The text variant of
 * initFlipperViews must run first, since it sets the layout resource and the TouchListener used by
 * touch handling.
 */
package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;

public class FlipperLayout extends ViewGroup {

    /**
     * Pages in creation order; computeScroll indexes this list with nextindex to fetch the page
     * after or before the shown one.
     */
    public ArrayList<View> childView;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * The maximum number of chars placed in one page's BookView, and the step loadCount takes when
     * a page shows all of them.
     */
    private int COUNT = 600;
    private int mVelocityValue = 0;
    private int limitDistance = 0;
    private int screenWidth = 0;
    private TouchListener mListener;
    /**
     * Outcome of the last release. computeScroll consumes it once, when the animation ends, and
     * then sets it back to MOVE_NO_RESULT.
     */
    private int mTouchResult = MOVE_NO_RESULT;
    private static final int MOVE_TO_LEFT = 0;
    private static final int MOVE_TO_RIGHT = 1;
    private static final int MOVE_NO_RESULT = 2;
    /**
     * Locked on the first move of a gesture that has a page in that direction, and reset only at
     * ACTION_UP.
     */
    private int mDirection = MOVE_NO_RESULT;
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    /**
     * MODE_MOVE while the finger stays on the locked direction's side of startX; it drops back to
     * MODE_NONE when the finger crosses.
     */
    private int mMode = MODE_NONE;
    /**
     * The view being dragged and animated: the shown view when going forward, the top view when
     * going back.
     */
    private View mScrollerView = null;
    private View currentTopView = null;
    private View currentShowView = null;
    private View currentBottomView = null;
    private int startX = 0;
    /**
     * Counts turns, +1 forward and -1 back, starting at 0 for the first page at childView index 0.
     */
    int nextindex = 0;
    public FlipperLayout(Context context) {
        super(context);
        init(context);
    }

    public FlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080px screen this is 360px; a release that dragged less than this and
        // flung slowly undoes the turn.
        limitDistance = screenWidth / 3;
        childView = new ArrayList<View>();
    }

    /**
     * Views are added bottom first, so the top view draws over the shown one, which draws over the
     * bottom; the top view starts scrolled by -screenWidth.
     */
    public void initFlipperViews(TouchListener listener, View bottomView, View showView, View topView) {
        currentBottomView = bottomView;
        currentShowView = showView;
        currentTopView = topView;
        setTouchResultListener(listener);
        addView(bottomView);
        addView(showView);
        addView(topView);
        topView.scrollTo(-screenWidth, 0);
    }
    String nextChapter;
    private int layout;
    /**
     * The listener is asked for the next chapter at once, so nextChapterLoaded can fill
     * nextChapter before this chapter's pages run out. layout must be set before createView
     * inflates it. The shown page holds pre as both tag and text, and its first draw starts the
     * chain that builds the following pages.
     */
    public void initFlipperViews(TouchListener listener,String pre,String chapter,String next,int layout) {
        this.layout=layout;
        this.nextChapter=next;
        setTouchResultListener(listener);
        mListener.nextChapter(nextChapterLoaded);

        currentShowView = createView(pre, pre);
        addView(currentShowView);
        childView.add(currentShowView);
        currentTopView = createView("", "");
        currentTopView.scrollTo(-screenWidth, 0);
    }

    /**
     * The tag keeps the full text so textOverlistener can cut the next chunk from it. Display text
     * is capped at COUNT chars and 32 lines, then at the lines that fit once BookView is sized.
     */
    public View createView(String txt,String lodetxt) {
        // Each call inflates a fresh copy of the page layout, and the cast needs that layout to
        // hold a BookView with id bookcontent.
        View view = LayoutInflater.from(getContext()).inflate(this.layout, null);
        BookView bv = ((BookView) view.findViewById(R.id.bookcontent));
        bv.setOnOverLineChangedListener(textOverlistener);
        bv.setTag(txt);
        bv.setMaxLines(32);
        if (lodetxt.length() > COUNT)
            bv.setText(lodetxt.subSequence(0, COUNT));
        else
            bv.setText(lodetxt);
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is laid out at the origin at its measured size, so pages overlap exactly and
        // only their scroll offsets tell them apart.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            int cHeight = childView.getMeasuredHeight();
            int cWidth = childView.getMeasuredWidth();
            childView.layout(0, 0, cWidth, cHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children get the parent's own specs, so each page fills the whole group.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startX is taken only when no animation runs; otherwise it stays 0 and the first
                // move sets it.
                if (mScroller.isFinished()) {
                    startX = (int) ev.getX();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While a turn animation runs, moves go to the default handling and do not start a
                // new drag.
                if (!mScroller.isFinished()) {
                    return super.onTouchEvent(event);
                }
                if (startX == 0)
                    startX = (int) event.getX();

                // A positive distance means the finger is now left of where it went down.
                int distance = startX - (int) event.getX();
                if (mDirection == MOVE_NO_RESULT) {
                    // The direction is chosen once. Example: moving left by 50px with a next page
                    // available locks MOVE_TO_LEFT. With no page in either direction, the gesture
                    // stays MOVE_NO_RESULT and moves are consumed with nothing dragged.
                    if (mListener.whetherHasNextPage() && distance > 0) {
                        mDirection = MOVE_TO_LEFT;
                    } else if (mListener.whetherHasPreviousPage() && distance < 0) {
                        mDirection = MOVE_TO_RIGHT;
                    }
                }
                if (mMode == MODE_NONE) {
                    if ((mDirection == MOVE_TO_LEFT && mListener // 左移
                            .whetherHasNextPage())
                            || (mDirection == MOVE_TO_RIGHT && mListener // 右移
                            .whetherHasPreviousPage())) {
                        mMode = MODE_MOVE;
                    }
                }
                if (mMode == MODE_MOVE) {
                    // Crossing back over startX keeps the direction locked but stops dragging
                    // until the finger returns to its side.
                    if ((mDirection == MOVE_TO_LEFT && distance <= 0) || (mDirection == MOVE_TO_RIGHT && distance >= 0)) {
                        mMode = MODE_NONE;
                    }
                }
                if (mDirection == MOVE_NO_RESULT) {
                    return true;
                } else if (mDirection == MOVE_TO_LEFT) {
                    if (mScrollerView != currentShowView)
                        mScrollerView = currentShowView;
                } else {
                    if (mScrollerView != currentTopView)
                        mScrollerView = currentTopView;
                }
                if (mMode == MODE_MOVE) {
                    // Velocity in px/s is computed only while dragging, and ACTION_UP reads the
                    // last value computed.
                    mVelocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                    if (mDirection == MOVE_TO_LEFT) {
                        // Forward drags scroll the shown view by the distance; back drags scroll
                        // the top view to screenWidth + distance, e.g. 1080 + (-200) = 880.
                        mScrollerView.scrollTo(distance, 0);
                    } else {
                        mScrollerView.scrollTo(screenWidth + distance, 0);
                    }
                } else {
                    // Outside MODE_MOVE, the dragged view snaps to its rest offset: 0 for the
                    // shown view, -screenWidth for the top view.
                    int scrollX = mScrollerView.getScrollX();
                    if (mDirection == MOVE_TO_LEFT) {
                        if (scrollX != 0 && mListener.whetherHasNextPage()) {
                            mScrollerView.scrollTo(0, 0);
                        }
                    } else if (mDirection == MOVE_TO_RIGHT && mListener.whetherHasPreviousPage()
                            && screenWidth != Math.abs(scrollX)) {
                        mScrollerView.scrollTo(-screenWidth, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // mScrollerView stays null until some gesture has locked a direction, so an early
                // release takes the default handling.
                if (mScrollerView == null)
                    return super.onTouchEvent(event);
                int scrollX = mScrollerView.getScrollX();
                mVelocityValue = (int) mVelocityTracker.getXVelocity();
                if (mMode == MODE_MOVE) {
                    if (mDirection == MOVE_TO_LEFT) {
                        // Forward, with screenWidth 1080 and limitDistance 360: scrollX 300 at
                        // -200px/s snaps back to 0 in 500ms. scrollX 400, or any flick faster than
                        // -500px/s, finishes to 1080; a flick takes 200ms.
                        if (scrollX <= limitDistance && mVelocityValue >= -500) {
                            mTouchResult = MOVE_NO_RESULT;
                            mScroller.startScroll(scrollX, 0, -scrollX, 0,500);
                        } else {
                            mTouchResult = MOVE_TO_LEFT;
                            int scrollDuration = 500;
                            if (mVelocityValue < -500)
                                scrollDuration = 200;
                            mScroller.startScroll(scrollX, 0, screenWidth - scrollX, 0, scrollDuration);
                        }
                    } else if (mDirection == MOVE_TO_RIGHT) {
                        // Back: scrollX 880 leaves 200 <= 360 to go, so at up to 500px/s it
                        // returns to screenWidth. Otherwise it scrolls to 0, taking 250ms above
                        // 500px/s.
                        if (screenWidth - scrollX <= limitDistance && mVelocityValue <= 500) {
                            mTouchResult = MOVE_NO_RESULT;
                            mScroller.startScroll(scrollX, 0, screenWidth - scrollX, 0, 500);
                        } else {
                            mTouchResult = MOVE_TO_RIGHT;
                            int scrollDuration = 500;
                            if (mVelocityValue > 500)
                                scrollDuration = 250;
                            mScroller.startScroll(scrollX, 0, -scrollX, 0, scrollDuration);
                        }
                    }
                }
                // This runs on every release, including releases that never reached MODE_MOVE and
                // so start no animation.
                resetVariables();
                postInvalidate();
                break;
        }
        return true;
    }

    private void resetVariables() {
        mDirection = MOVE_NO_RESULT;
        mMode = MODE_NONE;
        startX = 0;
        releaseVelocityTracker();
    }

    private void setTouchResultListener(TouchListener listener) {
        this.mListener = listener;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each frame copies its x to mScrollerView and requests another
        // frame. The slot rotation below runs on the first call after the Scroller finishes with a
        // result.
        if (mScroller.computeScrollOffset()) {
            mScrollerView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mScroller.isFinished()) {
            if (mListener != null && mTouchResult != MOVE_NO_RESULT) {
                // Forward: the old top view is removed, the view that slid out becomes the top
                // view, and the bottom view becomes the shown one. The new bottom is
                // childView[nextindex + 1] when currentIsLastPage() is true, else a GONE
                // placeholder; both are added at index 0 so they draw beneath.
                if (mTouchResult == MOVE_TO_LEFT) {//切换下一页

                    nextindex++;
                    if (currentTopView != null)
                        removeView(currentTopView);
                    currentTopView = mScrollerView;
                    currentShowView = currentBottomView;
                    if (mListener.currentIsLastPage()) {
                        currentBottomView = childView.get(nextindex + 1);
                        addView(currentBottomView, 0);
                    } else {
                        currentBottomView = new View(getContext());
                        currentBottomView.setVisibility(View.GONE);
                        addView(currentBottomView, 0);
                    }
                } else {//切换上一页
                    // Back: the bottom view is removed, the shown view becomes the bottom, and the
                    // slid-in top view is shown. The new top comes from the listener when
                    // currentIsFirstPage() is true. Otherwise, when nextindex is above 0, it is
                    // childView[nextindex - 1], scrolled to -screenWidth and re-added last so it
                    // draws on top.
                    nextindex--;
                    if (currentBottomView != null) {
                        removeView(currentBottomView);
                    }
                    currentBottomView = currentShowView;
                    currentShowView = mScrollerView;
                    if (mListener.currentIsFirstPage()) {
                        currentTopView = mListener.createView(mTouchResult);
                        currentTopView.scrollTo(-screenWidth, 0);
                        addView(currentTopView);
                    } else {
                        if (nextindex>0) {
                            currentTopView = childView.get(nextindex - 1);
                            currentTopView.scrollTo(-screenWidth, 0);
                            if (currentTopView != null) {
                                removeView(currentTopView);
                            }
                            addView(currentTopView);
                        }
                    }
                }
                // Cleared so the rotation happens once per completed turn.
                mTouchResult = MOVE_NO_RESULT;
                Log.d("nextindex",""+nextindex);
            }
        }
    }

    /**
     * Callbacks the layout needs: whether a page exists in each direction, a view for a new top
     * page, the first and last checks used after a turn, and a loader that reports the next
     * chapter through the given callback.
     */
    public interface TouchListener {
        public static final int MOVE_TO_LEFT = 0;
        public static final int MOVE_TO_RIGHT = 1;

        boolean whetherHasNextPage();

        boolean whetherHasPreviousPage();

        View createView(int touchResult);

        boolean currentIsLastPage();

        boolean currentIsFirstPage();

        void nextChapter(IChapterInfoCallBack call);
    }

    /**
     * One tracker serves a whole gesture; it is created on the first event and recycled at
     * release.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Prefetches the next chapter, asked at the start and each time a chapter is used up. Success
     * only stores the text, and errors leave nextChapter unchanged.
     */
    private IChapterInfoCallBack nextChapterLoaded = new IChapterInfoCallBack() {
        @Override
        public void onSuccess(ChapterInfo chapterInfos) {
            // The content passes through Utils.toTxt before it is stored for createView.
            nextChapter = Utils.toTxt(chapterInfos.getContent());

            Log.d("aaaaaaaaaa", chapterInfos.getContent());
        }
        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * Chars of the current chapter text already given to pages; reset to 0 when a chapter runs
     * out.
     */
    private int loadCount=0;
    private int overLineCount=0;
    public BookView.OnOverSizeChangedListener textOverlistener = new BookView.OnOverSizeChangedListener() {
        @Override
        public void onChanged(BookView.ShowTextInfo overLine,BookView bookView) {
            overLineCount++;
            Log.d("ddddddddddd"+overLineCount,overLine.getShowText());
            // Advances loadCount by the chars the page showed, or by COUNT if nothing overflowed.
            // Each page does this once, on its first draw, as its listener is dropped here.
            bookView.setOnOverLineChangedListener(null);
            int size=COUNT;
            if(overLine.getOverSize()>0){
                size=overLine.getShowText().length();
            }

            loadCount+=size;
            // The tag holds the whole chapter text, so the next chunk is cut from it starting at
            // loadCount.
            String preView=(String) bookView.getTag();
            if(loadCount<preView.length()){
                View view;
                // Example: with a 1500-char chapter and loadCount 450, the next page gets chars
                // 450..1050; at loadCount 1050 it gets 1050..1500, the remainder.
                if(loadCount+COUNT<preView.length())
                    view=createView(preView,preView.subSequence(loadCount,loadCount+COUNT).toString());
                else
                    view=createView(preView,preView.subSequence(loadCount,preView.length()).toString());

                // Only the first page built after the shown one fills the empty bottom slot; later
                // pages wait in childView until computeScroll picks them.
                if(currentBottomView ==null){
                    currentBottomView =view;
                    addView(currentBottomView,0);
                }
                childView.add(view);
            }else {
                // The chapter is used up, so counting restarts, the next page comes from
                // nextChapter, prefetched by now, and the chapter after it is asked for.
                loadCount=0;
                View view = createView(nextChapter,nextChapter);
                childView.add(view);
                mListener.nextChapter(nextChapterLoaded);
            }
        }
    };
}

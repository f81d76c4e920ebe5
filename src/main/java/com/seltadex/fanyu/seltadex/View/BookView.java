/*
 * A TextView that reports, after each draw, how much of its text fits within its line limit.
 * checkOverLine compares the laid-out line count with getMaxLines. It splits the text into the
 * shown prefix and a count of overflowing chars, and packs both into a ShowTextInfo. onSizeChanged
 * lowers the line limit to the lines that fit the view's height, so later checks cut at that
 * height. The listener is called from onDraw, so it sees results only after layout, and again on
 * every redraw until it is removed.
 */
package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class BookView extends TextView {
    public BookView(Context context) {
        super(context);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Updated by each checkOverLine call that finds a layout; it is true when the line count
     * exceeds the max.
     */
    protected boolean isOverSize;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs on every draw, so a listener that wants a single report must remove itself, as
        // FlipperLayout's listener does.
        if(changedListener !=null)
            changedListener.onChanged(checkOverLine(),this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shows, and so cuts, only the lines that fit the height when they overflow it.
        int height = h - getTotalPaddingTop() - getTotalPaddingBottom();
        if (getLayout().getHeight() > height)
            setMaxLines(getLayout().getLineForVertical(height));
    }

    private void init(){
        final BookView bookView=this;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(changedListener !=null)
                    changedListener.onChanged(checkOverLine(),bookView);
            }
        });
    }

    /**
     * Without a layout it reports zero overflow and empty text. Example: with 600 chars of text,
     * maxLines 20 and line index 19 ending at char 450, overSize is 600 - 450 - 0 = 150 and
     * showText is the first 450 chars.
     */
    public ShowTextInfo  checkOverLine() {
        ShowTextInfo info=new ShowTextInfo();
        int maxLine= getMaxLines();
        Layout mLayout =getLayout();
        if(mLayout ==null){
            info.setOverSize(0);
            info.setShowText("");
            return info;
        }
        String txt= mLayout.getText().toString();
        isOverSize= mLayout.getLineCount()>maxLine;
        if(isOverSize){
            int start= mLayout.getLineStart(0);
            int end = mLayout.getLineEnd(maxLine-1);
            info.setOverSize(txt.length()-end-start);
            info.setShowText(txt.subSequence(0,txt.length()-info.getOverSize()).toString());
        }else {
            info.setOverSize(0);
            info.setShowText(txt);
        }
        return info;
    }

    public OnOverSizeChangedListener getChangedListener() {
        return changedListener;
    }

    private OnOverSizeChangedListener changedListener;
    public void setOnOverLineChangedListener(OnOverSizeChangedListener listener) {
        changedListener=listener;
    }

    public interface OnOverSizeChangedListener{
        void onChanged(ShowTextInfo overSize,BookView bookView);
    }

    /**
     * This is a non-static inner class, so instances are made through a BookView; it carries the
     * shown prefix and the count of chars cut off after it.
     */
    public class ShowTextInfo{
        private String showText;
        private int overSize;

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public int getOverSize() {
            return overSize;
        }

        public void setOverSize(int overSize) {
            this.overSize = overSize;
        }
    }
}

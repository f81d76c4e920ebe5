package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of STAR_COUNT stars showing a mark from 0 to STAR_COUNT (a score of 4.5 fills four and a
 * half stars). A touch sets the mark from its x: each star is getWidth()/STAR_COUNT wide, so a
 * touch at x gives x / that width, rounded up to a whole star when setIntegerMark(true). Only a
 * bar with an OnStarChangeListener takes touches; without one it only shows its mark.
 */
public class StarBar extends View {
    public static final int STAR_COUNT = 5;
    private float mStarMark;
    private boolean mIntegerMark;
    private OnStarChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    public void setIntegerMark(boolean integerMark) {
        mIntegerMark = integerMark;
    }

    public void setStarMark(float mark) {
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mIntegerMark ? (float) Math.ceil(mark) : mark));
        invalidate();
    }

    public float getStarMark() {
        return mStarMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            setStarMark(event.getX() * STAR_COUNT / getWidth());
            mListener.onStarChange(mStarMark);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        float r = Math.min(cell, getHeight()) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2, cy = getHeight() / 2f;
            mStar.reset();
            for (int p = 0; p < 10; p++) {
                double a = Math.PI * p / 5 - Math.PI / 2;
                float pr = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (pr * Math.cos(a)), y = cy + (float) (pr * Math.sin(a));
                if (p == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
            }
            mStar.close();
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * fill, getHeight());
                mPaint.setColor(0xFFFAB74C);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }
}

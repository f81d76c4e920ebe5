package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that takes no touches, so they go to the view around it (a tap on the member
 * avatars is a tap on the member row).
 */
public class UnTouchMyRecyclerView extends RecyclerView {
    public UnTouchMyRecyclerView(Context context) {
        super(context);
    }

    public UnTouchMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

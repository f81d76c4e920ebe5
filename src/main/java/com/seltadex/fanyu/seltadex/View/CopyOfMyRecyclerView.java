package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used for the horizontal strips (hot books, an author's works, chat members).
 */
public class CopyOfMyRecyclerView extends RecyclerView {
    public CopyOfMyRecyclerView(Context context) {
        super(context);
    }

    public CopyOfMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

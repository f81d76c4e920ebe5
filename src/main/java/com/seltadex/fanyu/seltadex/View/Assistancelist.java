package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reply list of the help detail: a MyListView, tall enough for all its rows.
 */
public class Assistancelist extends MyListView {
    public Assistancelist(Context context) {
        super(context);
    }

    public Assistancelist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

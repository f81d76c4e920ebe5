package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.seltadex.fanyu.seltadex.inter.Pullable;

/**
 * ScrollView that tells a PullToRefresh around it when it is at its top or at its end.
 */
public class PullableScrollView extends ScrollView implements Pullable {
    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}

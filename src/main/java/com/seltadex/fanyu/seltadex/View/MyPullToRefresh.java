package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefresh with the footer pull only: a drag past the end of the content calls
 * OnFooterRefreshListener while setEnablePullTorefresh is on (the default).
 */
public class MyPullToRefresh extends PullToRefresh {
    private OnFooterRefreshListener mFooterListener;
    private boolean mEnablePull = true;

    public MyPullToRefresh(Context context) {
        super(context);
    }

    public MyPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(MyPullToRefresh view);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    public void setEnablePullTorefresh(boolean enable) {
        mEnablePull = enable;
    }

    @Override
    protected boolean pullEnabled(int direction) {
        return mEnablePull && direction < 0 && mFooterListener != null;
    }

    @Override
    protected void firePull(int direction) {
        mFooterListener.onFooterRefresh(this);
    }
}

package com.seltadex.fanyu.seltadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazy-loading base. isVisible follows whether the user sees the fragment, both as a ViewPager
 * page (setUserVisibleHint) and as a tab shown or hidden with a FragmentTransaction
 * (onHiddenChanged); lazyLoad runs each time it turns visible. Subclasses build their view in
 * createView and call lazyLoad from there, so a fragment already visible on creation loads then.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibility(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibility(!hidden && getUserVisibleHint());
    }

    private void onVisibility(boolean visible) {
        boolean was = isVisible;
        isVisible = visible;
        if (visible && !was) {
            lazyLoad();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isVisible = getUserVisibleHint() && !isHidden();
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract void lazyLoad();

    public abstract void initdata();

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}

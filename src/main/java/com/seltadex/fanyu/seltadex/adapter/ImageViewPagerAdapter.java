/*
 * Gives a pager one ImageFragment per photo in mDatas. FragmentStatePagerAdapter may drop
 * off-screen fragments and build them again through getItem. Each new fragment receives the whole
 * list plus its own position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.fragment.ImageFragment;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    List<BbsTopicRes.DtPhotoBean> mDatas;
    private static final String IMAGE_URL = "image";
    public ImageViewPagerAdapter(FragmentManager fm, List<BbsTopicRes.DtPhotoBean> data) {
        super(fm);
        this.mDatas = data;
    }

    @Override
    public Fragment getItem(int position) {
        return new ImageFragment(mDatas, position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}

package com.seltadex.fanyu.seltadex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * One page of the picture pager: the photo at position, fitted to the screen. The photo address
 * is kept in the arguments, so a page rebuilt by the system (no-arg constructor) shows it too.
 */
public class ImageFragment extends Fragment {
    private static final String PHOTO = "photo";

    public ImageFragment() {
    }

    public ImageFragment(List<BbsTopicRes.DtPhotoBean> datas, int position) {
        Bundle args = new Bundle();
        args.putString(PHOTO, datas.get(position).getTopicPhoto());
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        Glide.with(this).load(Utils.getImageUrl(getArguments().getString(PHOTO))).into(imageView);
        return imageView;
    }
}

/*
 * Shows the home page advert banner by feeding each RollItem's picture URL to ImageCycleView in
 * list order. Pictures are loaded with Glide after their URL passes through Utils.getImageUrl.
 * setAutoRoll starts or stops the base class's timed turning.
 */
package com.seltadex.fanyu.seltadex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.bean.RollItem;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's advert banner: the RollItem pictures, loaded with Glide, turning on their own
 * while setAutoRoll(true). A tap on an advert does nothing.
 */
public class AutoRollLayout extends ImageCycleView {
    public AutoRollLayout(Context context) {
        super(context);
    }

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<RollItem> items) {
        // Positions in the pager match positions in items, since the URLs are added in the same
        // order.
        ArrayList<String> urls = new ArrayList<String>();
        for (RollItem item : items) {
            urls.add(item.getPicUrl());
        }
        setImageResources(urls, new ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                Glide.with(getContext()).load(Utils.getImageUrl(imageURL)).into(imageView);
            }

            @Override
            public void onImageClick(int position, View imageView) {
            }
        });
    }

    /**
     * true restarts the three-second timer unless the base view is in manual mode; false cancels
     * any pending turn.
     */
    public void setAutoRoll(boolean autoRoll) {
        if (autoRoll) {
            startImageCycle();
        } else {
            pushImageCycle();
        }
    }
}

/*
 * Shows one picture full screen, loading the "imageurl" extra through Utils.getImageUrl with
 * Glide; tapping the picture closes the screen.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.Utils;

/**
 * One picture full screen, from the raw photo path or URL in "imageurl"; a tap closes it.
 */
public class BigimageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage);
        ImageView iv_bigimage = (ImageView) findViewById(R.id.iv_bigimage);
        // The extra is passed to Utils.getImageUrl first, and its result is what Glide loads.
        Glide.with(this).load(Utils.getImageUrl(getIntent().getStringExtra("imageurl"))).into(iv_bigimage);
        iv_bigimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to load here: all setup is done in onCreate.
     */
    @Override
    public void initdata() {

    }
}

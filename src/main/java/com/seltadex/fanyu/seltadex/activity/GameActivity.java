/*
 * Shows a static screen whose shared header becomes a back bar: the avatar slot shows a back arrow
 * that closes the activity, the title is set, and the search icon is hidden.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;

/**
 * The book's game page; no game is offered yet, so it only says so.
 */
public class GameActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        // The listener is on the whole left header area, so a tap beside the arrow also closes the
        // screen.
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("游戏");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    /**
     * Left empty because the screen loads nothing.
     */
    @Override
    public void initdata() {

    }
}

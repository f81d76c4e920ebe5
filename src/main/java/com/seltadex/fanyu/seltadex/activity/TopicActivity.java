/*
 * Pairs a two-page ViewPager with two label tabs and a row of indicator images built at start-up,
 * and keeps all three in step through selecttab. Tabs move the pager on click, the pager restyles
 * the tabs while it scrolls, and selecttab marks one child in each row as selected by index. The
 * order in initview matters: mfragments must exist before initImageList, because that method ends
 * with selecttab, which loops over mfragments.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.adapter.MyFragmentPagerAdapter;
import com.seltadex.fanyu.seltadex.fragment.MyAddFragment;
import com.seltadex.fanyu.seltadex.fragment.MyCreatTopicFragment;

import java.util.ArrayList;

/**
 *
 * 我参与的话题
 * 我创建的话题
 */
public class TopicActivity extends BaseActivity {

    private TextView tv_my_topic_add;
    private TextView tv_my_topic_creat;
    private ArrayList<Fragment> mfragments;
    private ViewPager my_topic_viewpager;
    private LinearLayout my_topic_rg;
    private LinearLayout ll_my_topic_group;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        initheader();
        initview();
    }

    private void initheader() {
        // The header's left area acts as a back button with an arrow icon and closes the screen.
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("我的话题");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        my_topic_viewpager = (ViewPager) findViewById(R.id.my_topic_viewpager);
        my_topic_rg = (LinearLayout) findViewById(R.id.my_topic_rg);
        ll_my_topic_group = (LinearLayout) findViewById(R.id.ll_my_topic_group);
        tv_my_topic_add = (TextView) findViewById(R.id.tv_my_topic_add);
        tv_my_topic_creat = (TextView) findViewById(R.id.tv_my_topic_creat);
        // Each listener carries the page index it selects.
        tv_my_topic_add.setOnClickListener(new MyOnClickListener(0));
        tv_my_topic_creat.setOnClickListener(new MyOnClickListener(1));
        // Page 0 is the topics I joined, page 1 the topics I created.
        mfragments = new ArrayList<>();
        mfragments.add(new MyAddFragment());
        mfragments.add(new MyCreatTopicFragment());
        initImageList();
        my_topic_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mfragments));
        my_topic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page currently shown, so while dragging from page 0
                // toward page 1 the highlight stays on 0 until page 1 is fully in place.
                selecttab(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initImageList() {
        // One indicator per child of my_topic_rg, each with weight 1, so they share the row's
        // width equally.
        for (int i = 0; i < my_topic_rg.getChildCount(); i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.setMargins(10, 0, 10, 0);
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // selecttab toggles each indicator's selected state; how that looks is left to this
            // background drawable.
            img.setBackgroundResource(R.drawable.category_bannar);
            ll_my_topic_group.addView(img);
        }
        selecttab(0);
    }

    /**
     * Marks the tab and indicator of the page and styles the two labels.
     */
    private void selecttab(int position) {
        // Loops over the fragment count, so both rows need at least that many children, two here;
        // getChildAt returns null past the end.
        for (int i = 0; i < mfragments.size(); i++) {
            my_topic_rg.getChildAt(i).setSelected(i == position);
            ll_my_topic_group.getChildAt(i).setSelected(i == position);
        }
        // Only the two labels are styled, by positions 0 and 1: the active one gets yelloworange
        // and fake bold, the other dimgrey.
        tv_my_topic_add.setTextColor(getResources().getColor(position == 0 ? R.color.yelloworange : R.color.dimgrey));
        tv_my_topic_add.getPaint().setFakeBoldText(position == 0);
        tv_my_topic_creat.setTextColor(getResources().getColor(position == 1 ? R.color.yelloworange : R.color.dimgrey));
        tv_my_topic_creat.getPaint().setFakeBoldText(position == 1);
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // selecttab is also called directly, so the tabs restyle at once, before any scroll
            // callback arrives.
            my_topic_viewpager.setCurrentItem(index);
            selecttab(index);
        }
    }

    /**
     * Nothing is loaded by the activity itself.
     */
    @Override
    public void initdata() {

    }
}

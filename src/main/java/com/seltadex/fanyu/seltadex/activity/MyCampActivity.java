/*
 * Shows two fragment pages in a ViewPager, MyCreatCampFragment first and MyJoinCampFragment
 * second, with two tab labels and an indicator row above them. The fragment list built by
 * initfragment feeds the pager adapter, so it must exist before setAdapter runs. Tapping a label
 * moves the pager and restyles the labels at once, and swiping restyles them from onPageScrolled.
 * The label for the current page is drawn orange and fake bold, the other grey and plain.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.fragment.MyCreatCampFragment;
import com.seltadex.fanyu.seltadex.fragment.MyJoinCampFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 创建部落
 * 加入部落
 */
public class MyCampActivity extends BaseActivity {


    private GridView Grid;

    /**
     * Paints of the two labels, kept so fake bold can be turned on for the selected one.
     */
    private TextPaint tp_all;
    private TextPaint tp_add;
    private TextView tv_my_topic_all_camp;
    private TextView tv_my_topic_add_camp;
    /**
     * Page order: index 0 is MyCreatCampFragment and 1 is MyJoinCampFragment. The label listeners
     * and the styling use the same indexes.
     */
    private ArrayList<Fragment> mfragments;
    private List<TeamRes.TeamInfo> teamInfo;
    private ViewPager my_camp_viewpager;
    /**
     * Built while the fields are initialised, but it only reads mfragments when asked, so it works
     * once initfragment has filled the list.
     */
    private FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return mfragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mfragments.get(position);
        }

    };
    /**
     * Tab row whose child at the current page index is marked selected.
     */
    private LinearLayout my_mycamp_rg;
    /**
     * Indicator row; initImageList adds one image per tab, and the child at the current page is
     * marked selected.
     */
    private LinearLayout ll_my_camp_group;
    private ArrayList<Object> imageList;
    private ImageView camp_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycamp);
        initheader();
        initview();
    }

    private void initheader() {
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("我的圈子");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
        // The user area of the shared header works as a back button.
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Labels and paints are fetched before the listeners that use them, and the fragments are
     * built before the adapter reads their count.
     */
    private void initview() {
        my_camp_viewpager = (ViewPager) findViewById(R.id.my_camp_viewpager);
        my_mycamp_rg = (LinearLayout) findViewById(R.id.my_mycamp_rg);
        ll_my_camp_group = (LinearLayout) findViewById(R.id.ll_my_camp_group);
        tv_my_topic_all_camp = (TextView) findViewById(R.id.tv_my_topic_all_camp);
        tp_all = tv_my_topic_all_camp.getPaint();
        tv_my_topic_add_camp = (TextView) findViewById(R.id.tv_my_topic_add_camp);
        tp_add = tv_my_topic_add_camp.getPaint();
        tv_my_topic_all_camp.setOnClickListener(new MyOnClickListener(0));
        tv_my_topic_add_camp.setOnClickListener(new MyOnClickListener(1));
        initfragment();
        initImageList();
        my_camp_viewpager.setAdapter(mPagerAdapter);
        // ViewPager passes the page at the left edge as position, so during a swipe from page 0 to
        // page 1 the styling stays on 0 until page 1 fills the screen.
        my_camp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //指示点和标签随页面滑动改变
                for (int i = 0; i < mfragments.size(); i++) {
                    // Needs both rows to have at least as many children as there are fragments,
                    // two here.
                    my_mycamp_rg.getChildAt(i).setSelected(i == position);
                    ll_my_camp_group.getChildAt(i).setSelected(i == position);
                    // Only positions 0 and 1 restyle the labels, matching the two fragments.
                    if (position == 0) {
                        tv_my_topic_all_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                        tp_all.setFakeBoldText(true);
                        tv_my_topic_add_camp.setTextColor(getResources().getColor(R.color.dimgrey));
                        tp_add.setFakeBoldText(false);

                    } else if (position == 1) {
                        tv_my_topic_add_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                        tp_add.setFakeBoldText(true);
                        tv_my_topic_all_camp.setTextColor(getResources().getColor(R.color.dimgrey));
                        tp_all.setFakeBoldText(false);
                    }
                }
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
        // Adds one indicator image per tab child, each with weight 1 so the images split spare
        // width evenly.
        for (int i = 0; i < my_mycamp_rg.getChildCount(); i++) {
            imageList = new ArrayList<>();
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.leftMargin = 2;
            lp.rightMargin = 2;
            lp.setMargins(10, 0, 10, 0);
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setBackgroundResource(R.drawable.category_bannar);
            ll_my_camp_group.addView(img);
            imageList.add(img);
        }
        // Page 0 starts selected in both rows, because onPageScrolled has not run yet.
        ll_my_camp_group.getChildAt(0).setSelected(true);
        my_mycamp_rg.getChildAt(0).setSelected(true);
    }


    private void initfragment() {
        mfragments = new ArrayList<>();
        MyCreatCampFragment myCreatCampFragment = new MyCreatCampFragment();
        MyJoinCampFragment myJoinCampFragment = new MyJoinCampFragment();
        mfragments.add(myCreatCampFragment);
        mfragments.add(myJoinCampFragment);
    }

    /**
     * Tapping a label jumps the pager to its index and styles the labels without waiting for the
     * scroll callback; an index other than 0 or 1 only moves the pager.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moving the pager also triggers onPageScrolled, which applies the same styling again.
            my_camp_viewpager.setCurrentItem(index);
            if (index == 0) {
                tv_my_topic_all_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                tp_all.setFakeBoldText(true);
                tv_my_topic_add_camp.setTextColor(getResources().getColor(R.color.dimgrey));
                tp_add.setFakeBoldText(false);

            } else if (index == 1) {
                tv_my_topic_add_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                tp_add.setFakeBoldText(true);
                tv_my_topic_all_camp.setTextColor(getResources().getColor(R.color.dimgrey));
                tp_all.setFakeBoldText(false);
            }
        }
    }


    @Override
    public void initdata() {

    }
}

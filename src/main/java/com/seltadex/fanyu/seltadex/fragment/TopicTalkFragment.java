/*
 * Hosts a TopicFragment and a HelpEachOtherFragment in a ViewPager, with two tab labels and a row
 * of indicator images above it. When lazyLoad finds the fragment prepared and visible, initview
 * wires the labels, builds the two child fragments and the adapter, and sets the page listener.
 * Tapping a label or scrolling the pager restyles the labels and marks the matching indicator. It
 * also tags the host's main_header_search view with 1 or 4 for the current page.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class TopicTalkFragment extends BaseFragment {
    private ViewPager fragment_viewpage_topic_talk;
    private ArrayList<Fragment> fragmentsList;
    private LinearLayout my_topic_talk_rg;
    private LinearLayout ll_my_topic_talk_group;
    private View view;
    private boolean isPrepared;
    /**
     * Set by a cast in onAttach, so the host must be a MainActivity.
     */
    private MainActivity activity;
    /**
     * Pager pages 0 and 1, in the order initfragment adds them.
     */
    Fragment topicfragment;
    Fragment helpfragment;
    private TextView tv_topic_select_talk;
    private ImageView main_header_search;
    private TextView tv_help_select_other;
    /**
     * Paints of the two labels, kept to switch fake bold on and off; paint belongs to
     * tv_topic_select_talk, tp to tv_help_select_other.
     */
    private TextPaint paint ;
    private TextPaint tp ;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(MainActivity)activity;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible){
            return;
        }
        // Runs on each pass that finds both flags true, building new child fragments and a new
        // adapter each time.
        initview();
    }

    @Override
    public void initdata() {

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so a later pass reuses the same tree, and images added to it
        // stay.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_topic_talk,null);
        }
       isPrepared=true;
        lazyLoad();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    private void initview() {
        ll_my_topic_talk_group=(LinearLayout)view.findViewById(R.id.ll_my_topic_talk_group);
        my_topic_talk_rg = (LinearLayout)view.findViewById(R.id.my_topic_talk_rg);
        // Looked up in the host's layout, not this fragment's, so the host layout must contain it.
        main_header_search = (ImageView)getActivity().findViewById(R.id.main_header_search);
        tv_topic_select_talk = (TextView)view.findViewById(R.id.tv_topic_select_talk);
        tv_help_select_other = (TextView)view.findViewById(R.id.tv_help_select_other);
        paint = tv_topic_select_talk.getPaint();
        tp = tv_help_select_other.getPaint();
        // The numbers are the pager positions each label selects.
        tv_topic_select_talk.setOnClickListener(new MyOnClickListener(0));
        tv_help_select_other.setOnClickListener(new MyOnClickListener(1));
        // The list must exist before the adapter and the page listener, which both read it.
        initfragment();
        initImageList();
        fragment_viewpage_topic_talk=(ViewPager)view.findViewById(R.id.fragment_viewpage_topic_talk);
        // The child fragment manager makes the two pages children of this fragment.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList);
        fragment_viewpage_topic_talk.setAdapter(adapter);
        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
        fragment_viewpage_topic_talk.setOnPageChangeListener(myOnPageChangeListener);
    }




    private void initImageList() {
        // One image is made per child of my_topic_talk_rg, but it is added only while the group
        // holds at most one child. Example: an empty group and two labels give two images; a later
        // pass finds two children and adds none.
        for (int i=0;i < my_topic_talk_rg.getChildCount();i++){
            ImageView img = new ImageView(getActivity());
            LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 splits the row evenly; setMargins below replaces the 2-pixel side margins
            // with 10.
            lp.weight=1;
            lp.leftMargin = 2;
            lp.rightMargin = 2;
            lp.setMargins(10,0,10,0);
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setBackgroundResource(R.drawable.category_bannar);
            if(ll_my_topic_talk_group.getChildCount()<=1){
                ll_my_topic_talk_group.addView(img);
            }
        }
        // Page 0 is marked selected at start, matching the pager's first page.
        ll_my_topic_talk_group.getChildAt(0).setSelected(true);
        my_topic_talk_rg.getChildAt(0).setSelected(true);
    }

    private void initfragment() {
        fragmentsList = new ArrayList<>();
        if(fragmentsList.size()==0){
            topicfragment = new TopicFragment();
            helpfragment = new HelpEachOtherFragment();
            // The order of adding sets the pager positions: TopicFragment is 0,
            // HelpEachOtherFragment is 1.
            fragmentsList.add(topicfragment);
            fragmentsList.add(helpfragment);
        }


    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag ViewPager reports the leftmost page on screen as position, so the
            // styling switches to page 0 as soon as any of it shows.
            for(int i=0;i<fragmentsList.size();i++){
                // Both rows are indexed by pager position, so each must hold at least as many
                // children as there are fragments.
                my_topic_talk_rg.getChildAt(i).setSelected(i==position);
                ll_my_topic_talk_group.getChildAt(i).setSelected(i==position);
                if (position==0){
                    tv_topic_select_talk.setTextColor(getResources().getColor(R.color.yelloworange));
                    paint.setFakeBoldText(true);
                    // The tag records the current page: 1 for page 0, 4 for page 1.
                    main_header_search.setTag(1);
                    tv_help_select_other.setTextColor(getResources().getColor(R.color.dimgrey));
                    tp.setFakeBoldText(false);
                }else if (position==1){
                    tv_help_select_other.setTextColor(getResources().getColor(R.color.yelloworange));
                    tp.setFakeBoldText(true);
                    main_header_search.setTag(4);
                    tv_topic_select_talk.setTextColor(getResources().getColor(R.color.dimgrey));
                    paint.setFakeBoldText(false);
                }
            }
        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }

    public class MyOnClickListener implements View.OnClickListener{
        /**
         * Pager position this label selects.
         */
        private int  index=0;
        public MyOnClickListener(int i){
            index=i;
        }
        @Override
        public void onClick(View v) {
            // The styling below matches what onPageScrolled applies for the same position.
            fragment_viewpage_topic_talk.setCurrentItem(index);
            if (index==0){
               tv_topic_select_talk.setTextColor(getResources().getColor(R.color.yelloworange));
                paint.setFakeBoldText(true);
                tv_help_select_other.setTextColor(getResources().getColor(R.color.dimgrey));
                tp.setFakeBoldText(false);
                main_header_search.setTag(1);
            }else if (index==1){
                tv_help_select_other.setTextColor(getResources().getColor(R.color.yelloworange));
                tp.setFakeBoldText(true);
                main_header_search.setTag(4);
                tv_topic_select_talk.setTextColor(getResources().getColor(R.color.dimgrey));
                paint.setFakeBoldText(false);
            }

        }
    }
}

/*
 * Shows a user's profile screen for the user name passed in the launching Intent as User_Name. It
 * fetches nickname, avatar, level and counts, and lets the viewer follow or unfollow and like or
 * unlike that user. onCreate must run initheader, initview and initdata in that order, because
 * later steps use views found earlier and the fetch callback writes into them. The follow and like
 * flags and their counts are kept locally and adjusted after each successful server call, so
 * labels update without a refetch. A ViewPager holds two fragments, topics at page 0 and camp at
 * page 1, and the selected page is mirrored in two tab labels and a row of indicators.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.DataBaseRes;
import com.seltadex.fanyu.seltadex.fragment.BaseDataCampFragment;
import com.seltadex.fanyu.seltadex.fragment.BaseDataTopicFragment;
import com.seltadex.fanyu.seltadex.fragment.BaseFragment;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;

public class BaseDataActivity extends BaseActivity{
    private ArrayList<BaseFragment> mFragments;
    private TextView tv_base_base_name;
    private TextView tv_base_base_lv;
    private TextView tv_base_data_fans_number;
    private TextView tv_base_data_subnumber;
    private RelativeLayout rl_base_data_good;
    private RelativeLayout rl_base_data_focus;
    private TextView tv_base_data_focus;
    private TextView tv_base_data_good;
    private TextView tv_base_data_good_num;
    private TextPaint ca_paint;
    private TextPaint ta_paint;
    /**
     * Counts are filled by the profile fetch and then moved by one on each confirmed like/unlike
     * or follow/unfollow.
     */
    private int ThumbsupCount;
    /**
     * 1 means the viewer already likes (isthumbsup) or follows (isfocus) this user, 0 means not.
     * These flags decide which request the buttons send.
     */
    private int isthumbsup;
    private int FocusCount;
    private int isfocus;
    private ImageView xciv_data_header_pic;
    private String userPhoto;
    private Uri imageUrl;
    private ViewPager mViewPager;
    private LinearLayout base_data_rg;
    private TextView base_data_camp;
  private TextView base_data_topic_talk;
    private ImageView main_header_user_pic;
  private  String User_Name;
    private ArrayList<ImageView> imageList;
    private LinearLayout ll_indicator_group;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        // Null if the extra is missing, in which case it is passed as-is to every request and to
        // both fragments.
        User_Name=getIntent().getStringExtra("User_Name");
        initheader();
        initview();
        initdata();
    }

    @Override
    public void initdata() {
            // Runs from onCreate and also from BaseActivity's no-network dialog. Only this
            // callback fills the profile views.
            LoginManager.getNickNameByUserName(User_Name, new IHttpCallBack<DataBaseRes>() {
                @Override
                public void onSuccess(DataBaseRes result) {
                    // Only status 1 fills the screen; other statuses and errors (which show a
                    // message) leave the layout defaults. Button labels change only for flag 1,
                    // so 0 keeps the layout's initial text.
                    if(result.getStatus()==1){
                        tv_base_base_name.setText(result.getNickName());
                        userPhoto=result.getUserPhoto();
                        // The raw photo string is kept in userPhoto because the big-image screen
                        // receives it unconverted, while the round avatar uses the URI from
                        // Utils.getImageUrl.
                        imageUrl= Utils.getImageUrl(userPhoto);
                        Utils.setRoundImage(xciv_data_header_pic,imageUrl);
                        // This listener is attached only after a successful fetch, so before that
                        // this code gives the avatar no tap action.
                        xciv_data_header_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showheader(userPhoto);
                            }
                        });
                        tv_base_base_lv.setText("LV."+result.getUserLevel());
                         FocusCount=result.getFocusCount();
                         ThumbsupCount=result.getThumbsupCount();
                        // The number shown in the fans field is FocusCount, and focusMe keeps it
                        // in step with follow changes.
                        tv_base_data_fans_number.setText(FocusCount+"");
                        tv_base_data_subnumber.setText(result.getTopicCount()+"");
                        tv_base_data_good_num.setText(ThumbsupCount+"");

                         isfocus=result.getIsFocus();
                         isthumbsup=result.getIsThumbsup();
                        if(isfocus==1){
                            tv_base_data_focus.setText("取消关注");
                        }
                        if(isthumbsup==1){
                            tv_base_data_good.setText("取消点赞");
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Toast.makeText(BaseDataActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });

    }

    private void initheader() {
        main_header_user_pic=(ImageView)this.findViewById(R.id.main_header_user_pic);
        // Turns the shared header's user area into a back button: its icon is replaced and a tap
        // finishes the activity. Search is hidden.
        main_header_user_pic.setBackgroundResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user=(LinearLayout)this.findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               BaseDataActivity.this.finish();
            }
        });
        TextView tv_main_header_title= (TextView)this.findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("基本资料");
        ImageView main_header_search=(ImageView)this.findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
        xciv_data_header_pic=(ImageView)this.findViewById(R.id.xciv_data_header_pic);
        base_data_camp=(TextView)this.findViewById(R.id.base_data_camp);
        base_data_topic_talk=(TextView)this.findViewById(R.id.base_data_topic_talk);
        // The paints are kept so the page listener can switch fake bold on the tab labels
        // directly.
        ca_paint= base_data_camp.getPaint();
        ta_paint=base_data_topic_talk.getPaint();
        // Tab indexes match the fragment order in initfragment: camp is page 1 and topics is page
        // 0.
        base_data_camp.setOnClickListener(new MyOnClickListener(1));
       base_data_topic_talk.setOnClickListener(new MyOnClickListener(0));
    }

    private void initview() {
        tv_base_base_name=(TextView)this.findViewById(R.id.tv_base_base_name);
        tv_base_base_lv=(TextView)this.findViewById(R.id.tv_base_base_lv);
        tv_base_data_fans_number=(TextView)this.findViewById(R.id.tv_base_data_fans_number);
        tv_base_data_subnumber=(TextView)this.findViewById(R.id.tv_base_data_subnumber);
        tv_base_data_good_num=(TextView)this.findViewById(R.id.tv_base_data_good_num);

        mViewPager = (ViewPager) findViewById(R.id.base_data_viewpager);
        base_data_rg = (LinearLayout) findViewById(R.id.base_data_rg);

        rl_base_data_good=(RelativeLayout)this.findViewById(R.id.rl_base_data_good);
        rl_base_data_focus=(RelativeLayout)this.findViewById(R.id.rl_base_data_focus);

        tv_base_data_good=(TextView)this.findViewById(R.id.tv_base_data_good);
        tv_base_data_focus=(TextView)this.findViewById(R.id.tv_base_data_focus);

        // Sends a like (1) when not yet liked and an unlike (0) otherwise. The flag flips only in
        // the success callback of thumbsupMe.
        rl_base_data_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(isthumbsup==0){
                        thumbsupMe(1);
                    }else {
                        thumbsupMe(0);
                    }
            }
        });
        rl_base_data_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusMe();
            }
        });
        ll_indicator_group=(LinearLayout)this.findViewById(R.id.ll_indicator_group);
        // mFragments must be filled before setAdapter, because getCount reads it. initImageList
        // needs ll_indicator_group, which is found just above.
        initfragment();
        initImageList();
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            //页面进行切换的时候调用的方法
            @Override
            public void onPageSelected(int position) {
                // Expects base_data_rg and ll_indicator_group to each have at least
                // mFragments.size() (2) children. initImageList adds one indicator per tab child.
                // For example, position 1 selects the second tab and indicator and deselects the
                // first.
                for(int i = 0; i < mFragments.size(); i++){
                    base_data_rg.getChildAt(i).setSelected(i == position);
                    ll_indicator_group.getChildAt(i).setSelected(i == position);
                    // The selected tab gets the highlight colour and fake bold, the other tab
                    // turns grey with normal weight. Both branches key on the page index alone,
                    // not on i.
                    if(position==0){
                        base_data_topic_talk.setTextColor(getResources().getColor(R.color.yelloworange));
                        ta_paint.setFakeBoldText(true);
                        base_data_camp.setTextColor(getResources().getColor(R.color.dimgrey));
                        ca_paint.setFakeBoldText(false);

                    }else if(position==1){
                        base_data_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                        ca_paint.setFakeBoldText(true);
                        base_data_topic_talk.setTextColor(getResources().getColor(R.color.dimgrey));
                        ta_paint.setFakeBoldText(false);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void focusMe() {
        // Follows when isfocus is 0, otherwise unfollows. A status above 0 counts as success; any
        // other status shows the server's status message.
        if(isfocus==0){
            LoginManager.focusUser(User_Name, new IHttpCallBack<BaseRes>() {
                @Override
                public void onSuccess(BaseRes result) {
                    if(result.getStatus()>0){
                            isfocus=1;
                        // Example: a count of 5 becomes 6 after a follow and back to 5 after an
                        // unfollow. The count is not re-read from the server.
                        FocusCount++;
                        tv_base_data_fans_number.setText(FocusCount+"");
                        tv_base_data_focus.setText("取消关注");
                        Toast.makeText(BaseDataActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(BaseDataActivity.this, result.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Errors are dropped: the flag, the count and the label stay as they were, and no
                // message is shown.
                @Override
                public void onError(Exception ex) {

                }
            });
        }else {
            LoginManager.cancelFocusUser(User_Name, new IHttpCallBack<BaseRes>() {
                @Override
                public void onSuccess(BaseRes result) {
                    if(result.getStatus()>0){
                        isfocus=0;
                        FocusCount--;
                        tv_base_data_fans_number.setText(FocusCount+"");
                        tv_base_data_focus.setText("关注");
                        Toast.makeText(BaseDataActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(BaseDataActivity.this, result.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError(Exception ex) {
                }
            });
        }
    }

    /**
     * atype is both the value sent to the server (1 like, 0 unlike) and the choice of which way
     * the local state moves on success.
     */
    private void thumbsupMe(final int atype) {
        LoginManager.thumbsUpUser(User_Name, atype, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes result) {
                if(result.getStatus()>0){
                    if(atype==1){
                        isthumbsup=1;
                        ThumbsupCount++;
                        tv_base_data_good_num.setText(ThumbsupCount+"");
                        tv_base_data_good.setText("取消点赞");
                        Toast.makeText(BaseDataActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    }else {
                        isthumbsup=0;
                        ThumbsupCount--;
                        tv_base_data_good_num.setText(ThumbsupCount+"");
                        tv_base_data_good.setText("赞");
                        Toast.makeText(BaseDataActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(BaseDataActivity.this, result.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Exception ex) {
            }
        });
    }

    /**
     * Passes the unconverted photo string to BigimageActivity under the key imageurl.
     */
    private void showheader(String userPhoto) {
        Intent intent=new Intent(this,BigimageActivity.class);
        intent.putExtra("imageurl",userPhoto);
        startActivity(intent);
    }

    /**
     * This field initializer runs at construction, before onCreate. Pages come straight from
     * mFragments, so the count is 2 once initfragment has run.
     */
    private FragmentPagerAdapter mPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    };
    //点击事件
    public class MyOnClickListener implements View.OnClickListener{
        //定义下标
        private int index = 0;
        /**
         * index is the ViewPager page to show: 0 for topics, 1 for camp.
         */
        public MyOnClickListener(int position){
            this.index = position;
        }
        @Override
        public void onClick(View v) {

            // setCurrentItem fires onPageSelected only when the page actually changes, and that
            // listener also sets bold. This method sets only the colours, so they are applied even
            // when the tapped tab is already current.
            mViewPager.setCurrentItem(index);
            if(index==0){
                base_data_topic_talk.setTextColor(getResources().getColor(R.color.yelloworange));
                base_data_camp.setTextColor(getResources().getColor(R.color.dimgrey));

            }else if(index==1){
                base_data_camp.setTextColor(getResources().getColor(R.color.yelloworange));
                base_data_topic_talk.setTextColor(getResources().getColor(R.color.dimgrey));
            }

        }

    }
    private void initfragment() {

            mFragments = new ArrayList<>();
            // One Bundle carrying User_Name is set as the arguments of both fragments.
            Bundle bundle=new Bundle();
            bundle.putString("User_Name",User_Name);
            BaseDataTopicFragment fragment0 = new BaseDataTopicFragment();
            fragment0.setArguments(bundle);
            BaseDataCampFragment fragment1 = new BaseDataCampFragment();
            fragment1.setArguments(bundle);

            // The order of these adds fixes the page indexes: topics 0 and camp 1, matching the
            // tab listeners and the colour logic.
            mFragments.add(fragment0);
            mFragments.add(fragment1);
    }
    private void initImageList(){

        // Builds one indicator ImageView for each child of base_data_rg and adds it to
        // ll_indicator_group.
        for (int i = 0; i < base_data_rg.getChildCount(); i++) {

            imageList = new ArrayList<ImageView>();
            ImageView img = new ImageView(BaseDataActivity.this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The setMargins call below overrides the 2-pixel left and right margins, so each
            // indicator ends with 10 pixels on both sides. Weight 1 spreads the indicators evenly
            // across the row.
            params1.weight = 1;
            params1.leftMargin = 2;
            params1.rightMargin = 2;
            params1.setMargins(10, 0, 10, 0);
            img.setLayoutParams(params1);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setBackgroundResource(R.drawable.category_bannar);
            ll_indicator_group.addView(img);
            imageList.add(img);
        }
        // Marks page 0 as selected at start, because onPageSelected doesn't fire for the first
        // page shown. Each group needs at least one child.
        ll_indicator_group.getChildAt(0).setSelected(true);
        base_data_rg.getChildAt(0).setSelected(true);
    }
}

/*
 * Loads and pages the member list of a team or a topic, with the mode picked in onCreate from the
 * intent extras; in team mode it also fills a header with the creator's photo, name, level and
 * follow state. initcreateinfo fetches page 1, builds a new adapter over the returned list and
 * resets the page counter. Footer pulls go through onFooterRefresh to initfreshdata, which appends
 * later pages to that same list. The views must be looked up by initlistview before any load,
 * because every callback writes into them. A follow toggle or the adapter's freshdata callback
 * reloads from page 1, which drops any pages appended before.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.MyListView;
import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.adapter.MenberListUserAdapter;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.inter.DelPostListener;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * Shows the members of a team or of a topic. A nonzero "topicid" extra selects topic mode;
 * otherwise team mode uses "teamid". A footer pull appends further pages of the same list.
 */
public class MemberlistActivity extends BaseActivity implements MyPullToRefresh.OnFooterRefreshListener {

    private MyListView my_lv_menber_list_uesr;
    private ImageView iv_menber_list_user_header;
    private TextView tv_menber_list_user_name;
    private TextView tv_menber_list_user_lev;
    private RelativeLayout rl_menber_list_focus;
    private TextView tv_menber_list_focus;
    private TextView tv_menber_list_usercount;
    private MenberListUserAdapter menberListUserAdapter;
    private int teamid;
    /**
     * Rows of the shown list. They are replaced on each page-1 load and extended in place by
     * footer pulls. The field is null until the first load succeeds, and onFooterRefresh checks
     * for that.
     */
    private List<UserRes.UserInfo> UserTeamlist;
    private RelativeLayout rel_creat_person_menber_list;
    /**
     * Creator from the last successful team-mode load. It stays null in topic mode, so both header
     * taps return early there.
     */
    private UserRes.UserInfo CreateUserInfo;
    private MyPullToRefresh PullToRefresh_MyListView;
    /**
     * Set by onFooterRefresh and cleared once the page has been appended; rows are only added
     * while it is true.
     */
    private boolean ispullup=false;
    /**
     * Last page number asked for. It is 1 after each page-1 load, goes up by one on each footer
     * pull and goes back down when that pull fails.
     */
    private int index=1;
    /**
     * Rows of the most recently received appended page.
     */
    private List<UserRes.UserInfo> thisList;
    private View view_line;
    private int topicid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menber_list);
        // Wires the back button and the title before anything loads.
        initheader();
        Intent intent = getIntent();
        teamid = intent.getIntExtra("teamid",0);
        topicid = intent.getIntExtra("topicid",0);
        // Views are found before the first load so its callback can fill them; the extras are read
        // first because initcreateinfo picks the mode from topicid.
        initlistview();
        initcreateinfo();
    }

    private void initcreateinfo() {
        // A fresh page-1 load restarts paging, so the next footer pull asks for page 2.
        index=1;
        // Team mode shows the creator header and its divider; topic mode hides both.
        if(topicid==0){
            rel_creat_person_menber_list.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        // The first argument is the page number, the same slot initfreshdata fills with index.
        TeamManager.getUserTeamList(1, 10, teamid, 0, 1, new IHttpCallBack<UserRes>() {
            @Override
            public void onSuccess(UserRes res) {
                if (res.getStatus() > 0) {
                    // A successful response is expected to hold at least one creator entry; the
                    // first one fills the header.
                    List<UserRes.UserInfo> createlist = res.getCreateUserInfo();
                    CreateUserInfo = createlist.get(0);
                    Uri imageUrl = Utils.getImageUrl(CreateUserInfo.getUserPhoto());
                    Utils.setRoundImage(iv_menber_list_user_header, imageUrl);
                    tv_menber_list_user_name.setText(CreateUserInfo.getNickName());
                    int lev = CreateUserInfo.getUserLevel();
                    tv_menber_list_user_lev.setText("LV." + lev);
                    Utils.setLevColor(lev, tv_menber_list_user_lev);
                    if (CreateUserInfo.getIsFocus() == 1) {
                        tv_menber_list_focus.setText("取消关注");
                    } else {
                        tv_menber_list_focus.setText("关注");
                    }
                    UserTeamlist = res.getUserList();
                    // Shows the server's record count rather than the size of the loaded list, so
                    // the total is right while later pages are still unloaded.
                    tv_menber_list_usercount.setText("共" + res.getRecordCount() + "人");
                    // A new adapter over the new list replaces the old one, and its freshdata
                    // callback reloads from page 1.
                    menberListUserAdapter = new MenberListUserAdapter(MemberlistActivity.this, UserTeamlist, new DelPostListener() {
                        @Override
                        public void initdata() {

                        }

                        @Override
                        public void freshdata() {
                            initcreateinfo();
                        }
                    });
                    my_lv_menber_list_uesr.setAdapter(menberListUserAdapter);
                } else {
                    Toast.makeText(MemberlistActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                Toast.makeText(MemberlistActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        }else if(topicid!=0){
            rel_creat_person_menber_list.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            // Topic mode fetches the same first page of members but has no creator, so only the
            // list and the count are filled.
            TopicManager.getUserTopicList(1, 10, topicid, 0, new IHttpCallBack<UserRes>() {
                @Override
                public void onSuccess(UserRes res) {
                    if (res.getStatus() > 0) {
                        UserTeamlist = res.getUserList();
                        tv_menber_list_usercount.setText("共" + res.getRecordCount() + "人");
                        menberListUserAdapter = new MenberListUserAdapter(MemberlistActivity.this, UserTeamlist, new DelPostListener() {
                            @Override
                            public void initdata() {

                            }

                            @Override
                            public void freshdata() {
                                initcreateinfo();
                            }
                        });
                        my_lv_menber_list_uesr.setAdapter(menberListUserAdapter);
                    } else {
                        Toast.makeText(MemberlistActivity.this,res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Toast.makeText(MemberlistActivity.this,ex.toString(),Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Appends page "index" of the team list, or in topic mode of the topic's list, to the list
     * already shown.
     */
    private void initfreshdata(final int index) {
        // One callback serves both modes, since team and topic pages come back as the same
        // response type.
        IHttpCallBack<UserRes> callBack = new IHttpCallBack<UserRes>() {
            @Override
            public void onSuccess(UserRes res) {
                if (res.getStatus() > 0){
                    int pagecount = res.getPagecount();
                    // A page past the last one shows the no-more-data toast and adds nothing; for
                    // example pagecount 3 with index 4 gives -1.
                    if(pagecount-index<0){
                        Toast.makeText(getApplicationContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                    }else{
                        thisList = res.getUserList();
                        for (int i = 0; i < thisList.size(); i++) {
                            UserRes.UserInfo userinfo = thisList.get(i);
                            // Rows are only added while a footer pull is pending.
                            if(ispullup) {
                                UserTeamlist.add(userinfo);
                            }
                        }
                        my_lv_menber_list_uesr.setAdapter(menberListUserAdapter);
                        ispullup=false;
                        // Redraws the rows after the appended ones have been added to
                        // UserTeamlist.
                        menberListUserAdapter.notifyDataSetChanged();
                    }
                    // Ends the footer spinner whether or not more data came back. onError ends it
                    // as well, also for a failure status.
                    PullToRefresh_MyListView.onFooterRefreshComplete();
                }else{
                    Toast.makeText(MemberlistActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    // Passing null reuses the rollback in onError, which does not read its
                    // argument.
                    onError(null);
                }
            }
            @Override
            public void onError(Exception ex) {
                // The next pull asks again for the page that failed.
                MemberlistActivity.this.index = index - 1;
                PullToRefresh_MyListView.onFooterRefreshComplete();
            }
        };
        // Uses the same mode test as initcreateinfo, so appended pages come from the same list as
        // page 1.
        if (topicid == 0) {
            TeamManager.getUserTeamList(index, 10, teamid, 0, 1, callBack);
        } else {
            TopicManager.getUserTopicList(index, 10, topicid, 0, callBack);
        }
    }

    private void initlistview() {
        PullableScrollView pull_scorll_menber_list = (PullableScrollView) findViewById(R.id.pull_scorll_menber_list);
        // Starts the scroll container at the top.
        pull_scorll_menber_list.smoothScrollTo(0,0);
        my_lv_menber_list_uesr = (MyListView) findViewById(R.id.my_lv_menber_list_uesr);
        iv_menber_list_user_header = (ImageView) findViewById(R.id.iv_menber_list_user_header);
        tv_menber_list_user_name = (TextView) findViewById(R.id.tv_menber_list_user_name);
        tv_menber_list_user_lev = (TextView) findViewById(R.id.tv_menber_list_user_lev);
        rl_menber_list_focus = (RelativeLayout) findViewById(R.id.rl_menber_list_focus);
        tv_menber_list_focus = (TextView) findViewById(R.id.tv_menber_list_focus);
        tv_menber_list_usercount = (TextView) findViewById(R.id.tv_menber_list_usercount);
        rel_creat_person_menber_list = (RelativeLayout) findViewById(R.id.rel_creat_person_menber_list);
        view_line = findViewById(R.id.view_line);
        PullToRefresh_MyListView = (MyPullToRefresh) findViewById(R.id.PullToRefresh_menber_MyListView);
        PullToRefresh_MyListView.setEnablePullTorefresh(true);
        // Footer pulls reach onFooterRefresh through this registration.
        PullToRefresh_MyListView.setOnFooterRefreshListener(this);
        rl_menber_list_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow state and user name come from the creator cached by the last team-mode
                // load; until one has succeeded the tap does nothing.
                if (CreateUserInfo == null) {
                    return;
                }
                focusMe(CreateUserInfo.getIsFocus(),CreateUserInfo.getUser_Name());
            }
        });
        iv_menber_list_user_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreateUserInfo == null) {
                    return;
                }
                // Opens BaseDataActivity with the creator's user name in the "User_Name" extra.
                Intent intent = new Intent(MemberlistActivity.this, BaseDataActivity.class);
                intent.putExtra("User_Name",CreateUserInfo.getUser_Name());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initdata() {

    }

    /**
     * The header's user area acts as a back button that finishes this screen; the title is set and
     * the search icon is hidden.
     */
    private void initheader() {
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("成员列表");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    @Override
    public void onFooterRefresh(MyPullToRefresh view) {
        // Pages are appended to the list of the first load, so none is asked for before it came.
        if (UserTeamlist == null) {
            view.onFooterRefreshComplete();
            return;
        }
        // After the first load index is 1, so the first pull asks for page 2.
        index++;
        ispullup=true;
        initfreshdata(index);
    }
    /**
     * An isfocus of 0 sends a follow request; any other value sends an unfollow. On success the
     * list reloads, as the member rows do, so CreateUserInfo and the button label follow.
     */
    private void focusMe(int isfocus, final String user_Name) {
        if(isfocus==0) {
            LoginManager.focusUser(user_Name, new IHttpCallBack<BaseRes>() {
                @Override
                public void onSuccess(BaseRes res) {
                    if (res.getStatus() > 0) {
                        Toast.makeText(MemberlistActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        // The reload fetches the creator again, so the next tap sends the opposite
                        // request.
                        initcreateinfo();
                    } else {
                        Toast.makeText(MemberlistActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception ex) {

                }
            });
        }else{
            LoginManager.cancelFocusUser(user_Name, new IHttpCallBack<BaseRes>() {
                @Override
                public void onSuccess(BaseRes res) {
                    if (res.getStatus() > 0) {
                        Toast.makeText(MemberlistActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        initcreateinfo();
                    } else {
                        Toast.makeText(MemberlistActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception ex) {

                }
            });
        }
    }
}

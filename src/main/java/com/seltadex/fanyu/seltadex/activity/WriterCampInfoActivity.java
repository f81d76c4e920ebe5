/*
 * Shows a writer's team page: the team header, the author's books, a row of member avatars and a
 * paged feed of team topics with pull-to-refresh. onCreate takes the team and author ids from the
 * intent and binds views and listeners in initheader. It then starts independent requests whose
 * callbacks fill each section and set teamInfo, which the join button needs. The topic feed is
 * reloaded from page 1 by initdata on every resume, every header pull and some returns from other
 * screens. Footer pulls go through onFooterRefresh, which advances index and has initfreshdata
 * append the next page to the same infoBeen list the adapter shows.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.CopyOfMyRecyclerView;
import com.seltadex.fanyu.seltadex.View.MyListView;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.View.UnTouchMyRecyclerView;
import com.seltadex.fanyu.seltadex.adapter.ConditionAdapter;
import com.seltadex.fanyu.seltadex.adapter.HisProductionAdapter;
import com.seltadex.fanyu.seltadex.adapter.UserNumberHeaderAdapter;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作家圈子
 */
public class WriterCampInfoActivity extends BaseActivity implements PullToRefresh.OnFooterRefreshListener {

    private TextView tv_writer_info_authorname, tv_writer_camp_info_teamdesc, tv_writer_camp_info_user_number, tv_writer_info_camp_name;
    /**
     * teamid and authorid come from the launching intent and are 0 when absent; pagecount is the
     * page total from the latest full load and bounds footer paging in onFooterRefresh.
     */
    private int teamid, authorid, pagecount;
    private List<BookRes.BookInfo> bookslist;
    private MyListView mylist_circle_condition;
    private List<TopicListRes.InfoBean> topiclist;
    /**
     * info holds the latest page received; infoBeen is the list the topic adapter displays,
     * replaced by each full load and extended by each footer page, and it stays null until a full
     * load returns status 1.
     */
    private List<TopicRes.InfoBean> info, infoBeen;
    private CopyOfMyRecyclerView rec_writer_info_production;
    private ImageView iv_writer_info_camp_image;
    private List<UserRes.UserInfo> UserTeamlist;
    private UnTouchMyRecyclerView rec_writer_info_camp_people;
    private PullToRefresh PullToRefresh_writer_MyListView;
    private PullableScrollView my_writer_pullablescrollview;
    private RelativeLayout rel_fatie_loading;
    private boolean ispullup = false;
    /**
     * Number of the last topic page requested; full loads reset it to 1 and footer pulls move it
     * forward.
     */
    private int index = 1;

    /**
     * Stays 0 until the first header pull; while it is 0, each full load shows the blocking
     * progress dialog, and afterwards only the pull indicator shows progress.
     */
    private int first = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writer_camp_info);
        teamid = getIntent().getIntExtra("Team_id", 0);
        authorid = getIntent().getIntExtra("Author_id", 0);
        // Must run before the other init calls, because it binds mylist_circle_condition, the pull
        // container and the header text views that initcondition and the request callbacks use.
        initheader();
        topiclist = new ArrayList<>();
        // The three requests below run independently and each callback fills its own section, so
        // they may finish in any order.
        initteaminfo();
        initbooklist();
        initcondition();
        initenter();
        initpeople();
        initcreatcard();

    }


    /**
     * The add button opens SendCardActivity for this team; request code 2000 makes
     * onActivityResult reload the feed when that screen closes, whatever its result.
     */
    private void initcreatcard() {

        ImageView iv_writer_camp_add_card = (ImageView) findViewById(R.id.iv_writer_camp_add_card);
        iv_writer_camp_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WriterCampInfoActivity.this, SendCardActivity.class);
                intent.putExtra("teamid", teamid);
                startActivityForResult(intent, 2000);
            }
        });
    }

    private TextView tv_writer_camp_info_jointeam;

    /**
     * Fills the team header from the first entry of the response; a failed request or a
     * non-positive status leaves teamInfo null and the header views as laid out.
     */
    private void initteaminfo() {
        TeamManager.getTeamInfo(teamid, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes teamRes) {
                if (teamRes.getStatus() > 0) {
                    teamInfo = teamRes.getInfo().get(0);
                    Log.i("getTeamPhoto", teamInfo.getTeamPhoto() + "");
                    tv_writer_info_camp_name.setText(teamInfo.getTeamName());
                    tv_writer_info_authorname.setText(teamInfo.getAuthorName());
                    tv_writer_camp_info_teamdesc.setText(teamInfo.getTeamDesc());

                    // The stored photo value goes through Utils.getImageUrl to form a Uri, which
                    // is then drawn as a circle into the team image.
                    Uri imageUrl = Utils.getImageUrl(teamInfo.getTeamPhoto());
                    Utils.loadCircleImage(WriterCampInfoActivity.this, imageUrl, iv_writer_info_camp_image);
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        });
    }

    /**
     * Loads the author's books; the horizontal row is built only when at least one book comes
     * back, and a non-positive status shows the server's message instead.
     */
    private void initbooklist() {
        BookManager.getBookListByAuthor(authorid, 100, new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                if (bookRes.getStatus() > 0) {
                    bookslist = bookRes.getInfo();
                    if (bookslist.size() > 0) {
                        inithisproduction();
                    }
                } else {
                    Toast.makeText(WriterCampInfoActivity.this, bookRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        });

    }

    private TeamRes.TeamInfo teamInfo;

    /**
     * Joining uses the tribe id from teamInfo. Whether the join succeeds or fails, the tribe chat
     * opens; only on success is updateTeamJoinUserCount called with the team id and 1.
     */
    private void initenter() {

        tv_writer_camp_info_jointeam = (TextView) findViewById(R.id.tv_writer_camp_info_jointeam);
        tv_writer_camp_info_jointeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // teamInfo is only assigned once the team request succeeds with a positive status;
                // until then the tap does nothing.
                if (teamInfo == null) {
                    return;
                }
                ImHelper.getInstance().joinTribe(teamInfo.getTribe_ID(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        ImHelper.getInstance().tribeActivity(WriterCampInfoActivity.this, teamInfo.getTribe_ID(), null);

                        TeamManager.updateTeamJoinUserCount(teamInfo.getTeam_id(), 1);

                    }

                    @Override
                    public void onError(int code, String message) {
                        ImHelper.getInstance().tribeActivity(WriterCampInfoActivity.this, teamInfo.getTribe_ID(), null);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
    }

    /**
     * Loads the team members; a non-positive status shows the server message and a failed request
     * shows the team id with the exception text.
     */
    private void initpeople() {
        TeamManager.getUserTeamList(1, 999, teamid, 999, 0, new IHttpCallBack<UserRes>() {
            @Override
            public void onSuccess(UserRes res) {
                if (res.getStatus() > 0) {
                    UserTeamlist = res.getUserList();

                    // The label is the size of the returned list, so 12 entries give "12成员".
                    tv_writer_camp_info_user_number.setText(UserTeamlist.size() + "成员");
                    // With zero members the avatar row and its click-through to MemberlistActivity
                    // are never set up.
                    if (UserTeamlist.size() > 0) {
                        initusernum();
                    }
                } else {
                    Toast.makeText(WriterCampInfoActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception ex) {

                Toast.makeText(WriterCampInfoActivity.this, teamid + ",initpeople," + ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows member avatars in a horizontal row over UserTeamlist; the click listener sits on the
     * surrounding layout, which opens the full member list for teamid.
     */
    private void initusernum() {
        rec_writer_info_camp_people = (UnTouchMyRecyclerView) findViewById(R.id.rec_writer_info_camp_people);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_writer_info_camp_people.setLayoutManager(linearLayoutManager);
        UserNumberHeaderAdapter userNumberHeaderAdapter = new UserNumberHeaderAdapter(this, UserTeamlist);
        rec_writer_info_camp_people.setAdapter(userNumberHeaderAdapter);


        RelativeLayout rel_writer_info_camp_people = (RelativeLayout) findViewById(R.id.rel_writer_info_camp_people);
        rel_writer_info_camp_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WriterCampInfoActivity.this, MemberlistActivity.class);
                intent.putExtra("teamid", teamid);
                startActivity(intent);
            }
        });
    }

    ConditionAdapter conditionAdapter;

    /**
     * Tapping a topic opens its details. position indexes infoBeen directly because the adapter is
     * built over that same list. Request code 3000 reloads the feed only when the details screen
     * returns result 2500.
     */
    private void initcondition() {
        mylist_circle_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(WriterCampInfoActivity.this, CardDetailsActivity.class);
                String User_Name = infoBeen.get(position).getUser_Name();
                String NickName = infoBeen.get(position).getNickName();
                String UserPhoto = infoBeen.get(position).getUserPhoto();
                int BbsTopic_id = infoBeen.get(position).getBbsTopic_id();
                intent.putExtra("User_Name", User_Name);
                intent.putExtra("NickName", NickName);
                intent.putExtra("UserPhoto", UserPhoto);
                intent.putExtra("BbsTopic_id", BbsTopic_id);
                startActivityForResult(intent, 3000);
            }
        });
    }

    /**
     * Full reload of the topic feed: asks for page 1 with 10 items per page and, on status 1,
     * replaces infoBeen and the adapter. The dialog and both pull indicators are cleared on every
     * response, including errors and other statuses, where the old list stays shown.
     */
    @Override
    public void initdata() {
        if (first == 0) {

            showProgressDialog("提示", "加载中，请稍等.........");
        }
        //圈子动态
        TeamManager.getAuthorNewTopicList(teamid, 1, 10, new IHttpCallBack<TopicRes>() {
            @Override
            public void onSuccess(TopicRes topicRes) {

                // pagecount and info are taken before the status check, so a reply with another
                // status still updates the page bound that onFooterRefresh uses.
                pagecount = topicRes.getPagecount();
                info = topicRes.getInfo();


                if (topicRes.getStatus() == 1) {
                    // An empty page 1 still goes through below, leaving an empty list that later
                    // footer pages can append to.
                    if (topicRes.getInfo().size() == 0) {
                        Toast.makeText(getApplicationContext(), "没有相关信息", Toast.LENGTH_SHORT).show();
                    }
                    // Every full load starts a new list with page 1, so earlier pages appended by
                    // footer paging are dropped and paging starts again after page 1.
                    index = 1;
                    infoBeen = new ArrayList<>();
                    if (infoBeen.isEmpty()) {
                        infoBeen.addAll(info);
                    }
                    // A new adapter is made on every full load, so conditionAdapter always wraps
                    // the current infoBeen, which initfreshdata relies on when it appends.
                    conditionAdapter = new ConditionAdapter(WriterCampInfoActivity.this, infoBeen);
                    mylist_circle_condition.setAdapter(conditionAdapter);
                    conditionAdapter.notifyDataSetChanged();


                }

                hideProgressDialog();
                PullToRefresh_writer_MyListView.onFooterRefreshComplete();
                PullToRefresh_writer_MyListView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                PullToRefresh_writer_MyListView.onFooterRefreshComplete();
                PullToRefresh_writer_MyListView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Fetches page index, 10 items per page, and appends it to infoBeen. The stop test uses this
     * reply's own page count: with 3 pages, index 4 gives 3 - 4 = -1 and shows the no-more toast,
     * while index 3 gives 0 and appends.
     */
    private void initfreshdata(int index) {
        TeamManager.getAuthorNewTopicList(teamid, index, 10, new IHttpCallBack<TopicRes>() {
            @Override
            public void onSuccess(TopicRes res) {

                int pagecount = res.getPagecount();
                if (((pagecount - index) < 0)) {

                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    info = res.getInfo();

                    // Appending to infoBeen changes what conditionAdapter shows, since the adapter
                    // holds that list; setting it again and notifying redraws the list view.
                    infoBeen.addAll(info);

                    mylist_circle_condition.setAdapter(conditionAdapter);
                    conditionAdapter.notifyDataSetChanged();
                }
                // These run in both the appended and the no-more case, so the footer indicator
                // always stops after a reply.
                PullToRefresh_writer_MyListView.onFooterRefreshComplete();
                PullToRefresh_writer_MyListView.onHeaderRefreshComplete();

                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                // Only the footer indicator is cleared here, which matches the footer pull that
                // starts this request. The next pull asks again for the page that failed.
                WriterCampInfoActivity.this.index = index - 1;
                PullToRefresh_writer_MyListView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Builds the horizontal book row over bookslist; tapping a book opens BookDetailsActivity with
     * that book's id, read by position from the same list the adapter shows.
     */
    private void inithisproduction() {
        rec_writer_info_production = (CopyOfMyRecyclerView) findViewById(R.id.rec_writer_info_production);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_writer_info_production.setLayoutManager(linearLayoutManager);
        HisProductionAdapter hisProductionAdapter = new HisProductionAdapter(this, bookslist);
        rec_writer_info_production.setAdapter(hisProductionAdapter);
        hisProductionAdapter.setOnItemClickLitener(new HisProductionAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                int book_id = bookslist.get(position).getBook_id();
                Intent intent = new Intent(WriterCampInfoActivity.this, BookDetailsActivity.class);
                intent.putExtra("Book_id", book_id);
                startActivity(intent);

            }
        });

    }

    /**
     * Turns the shared header into a back bar: the left image gets a back icon and finishes the
     * activity when tapped, and the search icon is hidden. It also binds the views the request
     * callbacks write to and hooks up both pull directions.
     */
    private void initheader() {

        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("作家圈子详情");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);


        tv_writer_info_camp_name = (TextView) findViewById(R.id.tv_writer_info_camp_name);
        tv_writer_info_authorname = (TextView) findViewById(R.id.tv_writer_info_authorname);
        tv_writer_camp_info_teamdesc = (TextView) findViewById(R.id.tv_writer_camp_info_teamdesc);
        iv_writer_info_camp_image = (ImageView) findViewById(R.id.iv_writer_info_camp_image);
        tv_writer_camp_info_user_number = (TextView) findViewById(R.id.tv_writer_camp_info_user_number);
        mylist_circle_condition = (MyListView) findViewById(R.id.mylist_circle_condition);
        PullToRefresh_writer_MyListView = (PullToRefresh) findViewById(R.id.PullToRefresh_writer_MyListView);
        PullToRefresh_writer_MyListView.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // Marks that the user has pulled, so this and every later full load skip the
                // progress dialog.
                first = 1;
                initdata();
            }
        });
        PullToRefresh_writer_MyListView.setOnFooterRefreshListener(this);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Moves to the next page and requests it. The check after the call uses pagecount from the
     * last full load, not from the reply, and it runs before the asynchronous reply arrives. With
     * pagecount 2, pulls go to page 2 and then page 3. Page 3 gets the no-more toast and index
     * falls back to 2, so each further pull asks for page 3 again.
     */
    @Override
    public void onFooterRefresh(PullToRefresh view) {
        // Pages are appended to the list of the first load, so none is asked for before it came.
        if (infoBeen == null) {
            view.onFooterRefreshComplete();
            return;
        }
        index++;

        initfreshdata(index);
        if ((pagecount - index) < 0) {
            index = pagecount;
        }
    }

    /**
     * 2000 is the create-card screen, which reloads on any result; 3000 is the topic details
     * screen, which reloads only on result 2500. Other codes are ignored. Android calls this
     * before onResume, and onResume reloads the feed as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            initdata();
        }
        if (requestCode == 3000 && resultCode == 2500) {
            initdata();
        }

    }

    /**
     * The feed reloads on each resume, including the first start and each return from another
     * screen, so the list goes back to page 1 then. hideProgressDialog runs first, before initdata
     * may show the dialog again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideProgressDialog();
        initdata();
    }
}

/*
 * Shows one book's details and its paged comments. onCreate reads the book id from the intent,
 * binds the views and calls initdata, which loads page 1 of ten comments through BookManager. That
 * load fills the header fields and builds a fresh comment list and adapter. Pulling the footer
 * raises index, and initfreshdata appends the next page to that same list. The click handlers read
 * nData, isScore, author_id and team_id as set by the last successful load, so most of them send
 * defaults or do nothing until it has returned.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.CopyOfMyRecyclerView;
import com.seltadex.fanyu.seltadex.View.MyListView;
import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.adapter.BookCommentAdapter;
import com.seltadex.fanyu.seltadex.adapter.MaybeYouLikeAdapter;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书详情页面
 */
public class BookDetailsActivity extends BaseActivity implements MyPullToRefresh.OnFooterRefreshListener {
    private ImageView main_header_user_pic;
    private TextView tv_main_header_title;
    private TextView tv_book_datails_name;
    private TextView tv_book_datails_content;
    private TextView tv_book_datails_writer_name;
    private TextView tv_book_datails_callback_number;
    private LinearLayout LinearLayout_book_datails;
    private RelativeLayout RelativeLayout_movie;
    private RelativeLayout RelativeLayout_cartoon;
    private RelativeLayout rel_book_datails_enter_camp_background;
    private ImageView iv_book_datails_pic;
    private CopyOfMyRecyclerView rc_book_maybe_you_like;
    private TextView tv_book_datails_comment_button;
    private MyListView mlv_book_comment;
    private BookCommentAdapter bookCommentAdapter;
    /**
     * Book info from the last successful page-1 load; only element 0 is read, and it stays null
     * until then, which the movie and cartoon handlers check.
     */
    private List<BookRes.BookInfo> nData;
    /**
     * Holds only the most recent page of topics as returned by the server.
     */
    private List<BookRes.TopiclistBean> infoBookDetailList;
    /**
     * Every loaded topic, page 1 first; the comment adapter and the item click handler both index
     * into it, and it is null until initdata succeeds.
     */
    private List<BookRes.TopiclistBean> infoBookDetailBeen;
    private MyPullToRefresh PullToRefresh_MyListView;
    private PullableScrollView my_book_datails_pullablescrollview;
    private StarBar img_score;
    private TextView AuthorName, tv_book_comment_num, tv_score;
    /**
     * Falls back to 0 when the intent carries no "Book_id" extra.
     */
    private int book_id;
    /**
     * 0 means the button reads "我要评分"; any other value makes it "评论", and the value is forwarded
     * to IWantCommentActivity.
     */
    private int isScore;
    private int author_id;
    private int size;
    private int team_id;
    /**
     * Total comment pages reported by the page-1 load, used by onFooterRefresh to keep index from
     * running past the last page.
     */
    private int pagecount;
    /**
     * Last comment page requested; starts at 1 and goes back to 1 on each page-1 load; initdata
     * also uses it to decide whether to show the progress dialog.
     */
    private int index = 1;
    private boolean ispullup = false;
    private TextView bookreaderbtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_datails);
        book_id = getIntent().getIntExtra("Book_id", 0);
        // View binding runs before initdata so the fields its success callback writes into are
        // already set.
        initbookcriticism();
        initbookcomment();
        initheader();
        initdata();
        initcomments();
        inimaybeyoulike();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads page 1, so header data and comments are refreshed and
        // any appended pages are dropped.
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initbookcriticism() {
        mlv_book_comment = (MyListView) findViewById(R.id.mlv_book_comment);
        PullToRefresh_MyListView = (MyPullToRefresh) findViewById(R.id.PullToRefresh_MyListView);
        PullToRefresh_MyListView.setEnablePullTorefresh(true);
        // Makes pulling up the list footer call onFooterRefresh below.
        PullToRefresh_MyListView.setOnFooterRefreshListener(this);
        my_book_datails_pullablescrollview = (PullableScrollView) findViewById(R.id.my_book_datails_pullablescrollview);
    }

    /**
     * 加载指定页的评论并追加到列表
     */
    private void initfreshdata(int index) {
        Log.i("weqweewqewindex", "" + index);
        // Requests page index with ten comments per page, the same page size that initdata uses.
        BookManager.getBookInfo(book_id, index, 10, new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                // This local count shadows the field, so the field pagecount keeps the value from
                // the last page-1 load.
                int pagecount = bookRes.getPagecount();
                // A page past the end is reported and nothing is appended, e.g. pagecount 3 with
                // index 4 gives 3 - 4 < 0; if initdata has not succeeded yet, the page is dropped
                // without a message.
                if (pagecount - index < 0) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else if (infoBookDetailBeen != null) {
                    infoBookDetailList = bookRes.getTopiclist();
                    // Appends to the list the adapter was built on in initdata, once that has
                    // loaded page 1, so earlier pages stay above the new ones.
                    infoBookDetailBeen.addAll(infoBookDetailList);
                    mlv_book_comment.setAdapter(bookCommentAdapter);
                    bookCommentAdapter.notifyDataSetChanged();
                }
                // Ends the footer animation on every success path, and onError does the same, so
                // the pull never stays stuck.
                PullToRefresh_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                PullToRefresh_MyListView.onFooterRefreshComplete();
            }
        });
    }

    private void initcomments() {
        RelativeLayout rel_book_datails_i_want_comment = (RelativeLayout) findViewById(R.id.rel_book_datails_i_want_comment);
        tv_book_datails_comment_button = (TextView) findViewById(R.id.tv_book_datails_comment_button);

        // isScore and book_id are read at click time, so before the first load succeeds isScore is
        // still 0.
        rel_book_datails_i_want_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookDetailsActivity.this, IWantCommentActivity.class);
                intent.putExtra("isScore", isScore);
                intent.putExtra("Book_id", book_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initdata() {
        bookreaderbtn = (TextView) findViewById(R.id.bookreaderbtn);
        // Only shows the dialog while index is 1, so a reload from onRestart after footer pulls
        // runs without it.
        if (index == 1) {
            showProgressDialog("提示", "加载中…");
        }
        BookManager.getBookInfo(book_id, 1, 10,new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                // Dismisses the dialog before the status check, so it also closes when the server
                // reports failure.
                hideProgressDialog();
                // Any status other than 1 leaves the previous data, list and adapter in place.
                if (bookRes.getStatus() != 1) {
                    return;
                }
                nData = bookRes.getInfo();
                pagecount=bookRes.getPagecount();
                // Starts a fresh list and adapter each time, so comments appended by earlier
                // footer pulls are dropped and paging starts again after page 1.
                index = 1;
                infoBookDetailBeen=new ArrayList<BookRes.TopiclistBean>();
                infoBookDetailList=bookRes.getTopiclist();
                infoBookDetailBeen.addAll(infoBookDetailList);
                bookCommentAdapter = new BookCommentAdapter(BookDetailsActivity.this, infoBookDetailBeen);
                mlv_book_comment.setAdapter(bookCommentAdapter);

                // Assumes the info list has at least one entry; all header fields come from
                // element 0.
                Glide.with(getApplicationContext()).load(nData.get(0).getBookPhoto()).into(iv_book_datails_pic);
                AuthorName.setText(nData.get(0).getAuthorName());
                isScore = nData.get(0).getisScore();
                if(isScore==0)
                {
                    tv_book_datails_comment_button.setText("我要评分");
                }else
                {
                    tv_book_datails_comment_button.setText("评论");
                }
                // Count is shown in units of 万, e.g. 12 becomes "字数：12万".
                tv_book_datails_writer_name.setText("字数：" + nData.get(0).getSizeCount() + "万");
                tv_book_datails_name.setText(nData.get(0).getBookName());
                tv_book_datails_content.setText(nData.get(0).getBookDesc());
                author_id = nData.get(0).getAuthor_ID();
                team_id = nData.get(0).getTeam_id();
                // Total comment count in parentheses, e.g. 35 becomes "( 35 )".
                tv_book_comment_num.setText("( " + bookRes.getRecordCount() + " )");
                tv_book_datails_callback_number.setText("点击量：" + nData.get(0).getReadCount());
                // Replaced on each successful load; it reads nData when clicked, so it opens the
                // reader with the latest book code and source.
                bookreaderbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BookDetailsActivity.this, ReaderActivity.class);
                        intent.putExtra("bookId",nData.get(0).getCode());
                        intent.putExtra("source",nData.get(0).getBookSource());
                        startActivity(intent);
                    }
                });
                // One score drives both the star bar and the numeric label.
                float score = nData.get(0).getScore();
                img_score.setStarMark(score);
                tv_score.setText("" + nData.get(0).getScore());

            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    private void initbookcomment() {
        rel_book_datails_enter_camp_background = (RelativeLayout) findViewById(R.id.rel_book_datails_enter_camp_background);
        LinearLayout_book_datails = (LinearLayout) findViewById(R.id.LinearLayout_book_datails);
        tv_book_comment_num = (TextView) findViewById(R.id.tv_book_comment_num);
        iv_book_datails_pic = (ImageView) findViewById(R.id.iv_book_datails_pic);
        tv_book_datails_writer_name = (TextView) findViewById(R.id.tv_book_datails_writer_name);
        RelativeLayout_cartoon = (RelativeLayout) findViewById(R.id.RelativeLayout_cartoon);
        RelativeLayout_movie = (RelativeLayout) findViewById(R.id.RelativeLayout_movie);
        RelativeLayout RelativeLayout_game = (RelativeLayout) findViewById(R.id.RelativeLayout_game);
        // Opens the game screen without any book data, so it works before the load finishes.
        RelativeLayout_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookDetailsActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout_movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until the first load has set nData.
                if (nData == null) {
                    return;
                }
                Intent intent = new Intent(BookDetailsActivity.this, MovieActivity.class);
                intent.putExtra("BookName", nData.get(0).getBookName());
                startActivity(intent);
            }
        });
        RelativeLayout_cartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nData == null) {
                    return;
                }
                Intent intent = new Intent(BookDetailsActivity.this, CartoonWebViewActivity.class);
                intent.putExtra("BookName", nData.get(0).getBookName());
                startActivity(intent);
            }
        });
        tv_book_datails_callback_number = (TextView) findViewById(R.id.tv_book_datails_callback_number);
        img_score = (StarBar) findViewById(R.id.book_details_starCount);
        // Same id as in initbookcriticism, so this finds the list view bound there again.
        mlv_book_comment = (MyListView) findViewById(R.id.mlv_book_comment);
        AuthorName = (TextView) findViewById(R.id.AuthorName);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_book_datails_name = (TextView) findViewById(R.id.tv_book_datails_name);
        tv_book_datails_content = (TextView) findViewById(R.id.tv_book_datails_content);
        //图书评论转跳页面
        mlv_book_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into infoBookDetailBeen because the adapter is built on
                // that list; a tap before initdata succeeds would find it null.
                int bbsTopic_id = infoBookDetailBeen.get(i).getBbsTopic_id();
                Intent intent = new Intent(BookDetailsActivity.this, ReviewActivity.class);
                intent.putExtra("topicid", bbsTopic_id);
                startActivity(intent);
            }
        });
        rel_book_datails_enter_camp_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses author_id and team_id from the last load, which are 0 until initdata
                // succeeds.
                creatwritecamp();
            }
        });
    }

    private void creatwritecamp() {
        // Both branches open WriterCampInfoActivity with the same extras; a status above 0 only
        // adds the "圈子已经激活" toast first.
        TeamManager.createAuthorTeam(author_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() > 0) {
                    Toast.makeText(BookDetailsActivity.this, "圈子已经激活", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BookDetailsActivity.this, WriterCampInfoActivity.class);
                    Log.i("dddddAuthor_id", "Author_id=" + author_id + "team_id=" + team_id);
                    intent.putExtra("Author_id", author_id);
                    intent.putExtra("Team_id", team_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BookDetailsActivity.this, WriterCampInfoActivity.class);
                    intent.putExtra("Author_id", author_id);
                    intent.putExtra("Team_id", team_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Shows the exception text itself as the toast message.
                Toast.makeText(BookDetailsActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initheader() {

        main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        // Header's left icon becomes a back arrow, and tapping its container finishes the
        // activity.
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("图书详情");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        // Hides the search icon, since this header only needs a title and a back action.
        main_header_search.setVisibility(View.GONE);
        //返回键
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void inimaybeyoulike() {
        //    书籍推荐列表
        rc_book_maybe_you_like = (CopyOfMyRecyclerView) findViewById(R.id.rc_book_maybe_you_like);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Lays the recommendations out as a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_book_maybe_you_like.setLayoutManager(linearLayoutManager);
        // Built from the context alone; no book data is passed to it here.
        MaybeYouLikeAdapter maybeYouLikeAdapter = new MaybeYouLikeAdapter(this);
        rc_book_maybe_you_like.setAdapter(maybeYouLikeAdapter);
    }

    /**
     * Takes a View so it can serve as a click handler; it only shows a toast.
     */
    public void ambitus(View view) {
        Toast.makeText(application, "暂无周边信息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFooterRefresh(MyPullToRefresh view) {
        // index moves on before the request, and initfreshdata receives that value as a parameter.
        index++;
        initfreshdata(index);
        // Clamps after the request is sent, e.g. pagecount 3 and index 3: a pull requests page 4,
        // gets the "no more data" toast, and index drops back to 3, so each later pull asks for
        // page 4 again.
        if (pagecount - index < 0) {
            index = pagecount;
        }
    }
}

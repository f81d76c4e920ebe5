/*
 * Shows a paged list of novels that can be filtered by a two-level category, ordered by one of
 * three sorts, and tapped to open a book's details. Every load goes through initdata, which asks
 * BookManager for a page of 10 using the current page index, category code and sort key. A header
 * pull reloads page 1, and a footer pull appends the next page. Two popups share the popw field
 * and the dimming view view_is_show: one picks a category from a first-level list that fills a
 * second-level list, and the other picks the sort. The chosen positions and sort are stored
 * through SPUtils, so each popup shows them again when it is reopened.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.adapter.NovelRemitAllBookAdapter;
import com.seltadex.fanyu.seltadex.adapter.NovelRemitFirstClassifyAdapter;
import com.seltadex.fanyu.seltadex.adapter.NovelRemitSecondClassifyAdapter;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.databridge.model.BookTypeList;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：
 * 小说汇Activity
 */
public class NovelRemitActivity extends BaseActivity {

    /**
     * Labels of the three sort options, in the order of the stored sortord values 0, 1 and 2 used
     * by the sort popup.
     */
    private String[] style = {"默认", "活跃度", "评分"};
    /**
     * Holds whichever popup was opened last, category or sort; every dismiss call in this class
     * goes to that one.
     */
    private PopupWindow popw;

    //小说汇
    private ListView lv_novel_remit_all_book;
    /**
     * Page number of the next request, starting at 1. A footer pull raises it, a refused or failed
     * footer pull lowers it again, and any new category, sort or header pull resets it to 1.
     */
    private int index = 1;
    private boolean ispullup = false;
    /**
     * List behind the book adapter. A page-1 response replaces it with a fresh list, and footer
     * pulls grow it in place; it is null until the first successful load.
     */
    private List<BookRes.BookInfo> infoNovellist = null;
    /**
     * Holds only the latest page and is rebuilt on every successful response.
     */
    private List<BookRes.BookInfo> infoNovelRemitBeen;
    //列表二级分类
    private List<BookTypeList.InfoBean.ChildrenListBean> childrenList;
    //小说一级和二级选中分类
    private TextView tv_novel_remit_sortord;//小说排序
    private ListView lvall_book_remit_first;//小说分类一级列表
    private ListView lvall_book_remit_second;//小说分类二级列表
    private RelativeLayout rel_novel_remit_classify;//小说全部分类布局
    private RelativeLayout rel_novel_remit_sortord;//小说排序

    private TextView tv_novel_remit_classify;//全部分类TextView
    //上拉、下拉刷新
    private PullToRefresh pullToRefresh_novel_remit;

    //点选排序条件
    private String code = "";
    /**
     * Sort key sent with each request: "t" for default, "v" for activity and "s" for score, as the
     * sort popup sets them.
     */
    private String sortname = "t";
    /**
     * Sort choice read back from SPUtils under "sortord". It is 0, 1 or 2, and any other value is
     * highlighted like the default.
     */
    private int sortord;//排序分类
    //根据分类搜索
    private List<BookRes.BookInfo> infoNovelCodeBeen;
    private List<BookRes.BookInfo> infoNovelCodelist;//选择分类后的小说列表
    /**
     * Set when the category popup loads its lists and cleared by any sort choice; the book tap
     * reads it to choose which list supplies ids.
     */
    private boolean code_fag = false;
    public List<BookTypeList.InfoBean> TypeList;//一级分类信息
    private int secondPosition;//二级分类选中项
    /**
     * First-level row last tapped in the category popup, stored under "firstLevelIndex" together
     * with the second-level choice; it stays 0 until a first-level tap.
     */
    private int firstLevelposition;
    private int Book_id;
    private NovelRemitFirstClassifyAdapter novelRemitFirstClassify;

    /**
     * Dimming view shown while a popup is open and hidden by each popup's dismiss listener.
     */
    private View view_is_show;
    private NovelRemitSecondClassifyAdapter novelRemitSecondClassifyAdapter;



    /**
     * initheader must run first, because it finds the book list and the refresh view that the
     * first load's callback writes to. That first load uses page 1, an empty category code and
     * sort "t", whatever SPUtils holds. initfirstclassify finds view_is_show, which both popups
     * toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_remit);
        initheader();
        initdata(index, "", sortname);
        initfirstclassify();
        initsortord();
    }

    //数据回显第一级和第二级分类
    private void initclassifydata() {
        // Sets category mode before fetching. The type list is fetched again each time the
        // category popup opens.
        code_fag = true;
        BookManager.getBookTypeList(new IHttpCallBack<BookTypeList>() {

            @Override
            public void onSuccess(BookTypeList bookTypeList) {
                // Only status 1 fills the lists; any other status, and onError, leave the freshly
                // inflated popup lists without adapters.
                if (bookTypeList.getStatus() == 1) {
                    TypeList = bookTypeList.getInfo();
                    novelRemitFirstClassify = new NovelRemitFirstClassifyAdapter(NovelRemitActivity.this, TypeList);
                    lvall_book_remit_first.setAdapter(novelRemitFirstClassify);
                    // Restores the stored positions, which are 0 when nothing was stored.
                    // showsecondremit builds the second adapter before its selection is set. For
                    // example, with firstLevelIndex 2 and SecondPosition 1, the bar shows the
                    // title of child 1 under type 2.
                    int firstLevelIndex = (int) SPUtils.get(getApplicationContext(), "firstLevelIndex", 0);
                    secondPosition = (int) SPUtils.get(getApplicationContext(), "SecondPosition", 0);
                    novelRemitFirstClassify.setNowSelectedIndex(firstLevelIndex);
                    showsecondremit(firstLevelIndex);
                    novelRemitSecondClassifyAdapter.setNowSelectedIndex(secondPosition);
                    final List<BookTypeList.InfoBean.ChildrenListBean> ChildrenSecondList = TypeList.get(firstLevelIndex).getChildrenList();
                    tv_novel_remit_classify.setText(ChildrenSecondList.get(secondPosition).getBookTypeTitle());
                    // Replaces the listener that showsecondremit just set. This one reads the
                    // children of the restored first level and stores only SecondPosition, keeping
                    // the saved first level. A first-level tap calls showsecondremit again, which
                    // puts its own listener back.
                    lvall_book_remit_second.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            novelRemitSecondClassifyAdapter.setNowSelectedIndex(position);
                            tv_novel_remit_classify.setText(ChildrenSecondList.get(position).getBookTypeTitle());
                            code = ChildrenSecondList.get(position).getCode();
                            SPUtils.put(getApplicationContext(), "SecondPosition", position);
                            index = 1;
                            initdata(index, code, sortname);
                            popw.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * The parameters shadow the fields: the callback tests the captured page number, while the
     * decrements below write the field. Each request asks for 10 books, so a page with fewer than
     * 10 is treated as the last.
     */
    private void initdata(final int index, String code, String sortname) {
        Log.i("ddd",code+","+sortname);
        BookManager.getBookList(index, 10, code, sortname, new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                if (bookRes.getStatus() == 1) {
                    // On page 1 the adapter list becomes this new list, which drops earlier
                    // results. On later pages infoNovellist keeps its items, and the loop below
                    // appends to it.
                    infoNovelRemitBeen = new ArrayList<BookRes.BookInfo>();
                    if (index == 1) {
                        infoNovellist = infoNovelRemitBeen;
                    }
                    infoNovelRemitBeen.addAll(bookRes.getInfo());
                    // Copies the page into the adapter list only for footer pulls, because on a
                    // page-1 load this list already is the adapter list.
                    for (int i = 0; i < infoNovelRemitBeen.size(); i++) {
                        BookRes.BookInfo novelinfo = bookRes.getInfo().get(i);
                        if (ispullup) {
                            infoNovellist.add(novelinfo);
                        }
                    }
                    // A new adapter is set on every response, which puts the list back at its top.
                    // For later pages, setSelection then moves down: with 20 books it selects
                    // position 10, the first row of the page just added.
                    NovelRemitAllBookAdapter novelRemitAllBookAdapter = new NovelRemitAllBookAdapter(NovelRemitActivity.this, infoNovellist);
                    lv_novel_remit_all_book.setAdapter(novelRemitAllBookAdapter);
                    novelRemitAllBookAdapter.notifyDataSetChanged();
                    if (index != 1) {
                        lv_novel_remit_all_book.setSelection(infoNovellist.size() - 10);
                    }

                    // A footer pull that returns fewer than 10 books reports that no more data is
                    // left.
                    if (ispullup && infoNovelRemitBeen.size() < 10) {
                        Toast.makeText(NovelRemitActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }

                } else if (ispullup) {
                    // A refused footer pull gives its page back, so the next pull asks for it again.
                    NovelRemitActivity.this.index--;
                }
                // ispullup is cleared after every response, so the next load appends only if it
                // comes from another footer pull.
                ispullup = false;
                // Both indicators are closed because this callback serves header and footer pulls
                // alike.
                pullToRefresh_novel_remit.onFooterRefreshComplete();
                pullToRefresh_novel_remit.onHeaderRefreshComplete();

            }

            @Override
            public void onError(Exception ex) {
                // A failed footer pull gives its page back, as a refused one does.
                if (ispullup) {
                    NovelRemitActivity.this.index--;
                }
                ispullup = false;
                pullToRefresh_novel_remit.onFooterRefreshComplete();
                pullToRefresh_novel_remit.onHeaderRefreshComplete();
            }
        });
    }

    //小说汇排序
    private void initsortord() {
        rel_novel_remit_sortord = (RelativeLayout) findViewById(R.id.rel_novel_remit_sortord);
        // The sort popup is built anew on every tap on the sort bar.
        rel_novel_remit_sortord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showsortordpop();
            }
        });
    }

    //弹出小说汇排序窗口
    private void showsortordpop() {
        // Reassigning popw means later dismiss calls reach only this newest popup.
        popw = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.popwindow_novel_sortord, null);
        View sortordparent = view.findViewById(R.id.lin_pop_sortord_parent);
        popw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Under PopupWindow's rules, a background drawable is needed for outside touches and the
        // back key to dismiss the popup.
        popw.setBackgroundDrawable(new BitmapDrawable());
        // 使其聚集
        popw.setFocusable(true);
        // 设置允许在外点击消失
        popw.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        popw.setContentView(view);
        // 显示在排序布局下方
        popw.showAsDropDown(rel_novel_remit_sortord, 0, 10);
        // 设置菜单内容
        RelativeLayout RelativeLayout_default = (RelativeLayout) view.findViewById(R.id.RelativeLayout_default);
        RelativeLayout RelativeLayout_active = (RelativeLayout) view.findViewById(R.id.RelativeLayout_active);
        final TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
        final TextView tv_active = (TextView) view.findViewById(R.id.tv_active);
        final TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
        // Highlights the stored choice: its label is bold in #FAB74C and the others are gray.
        // Cases 0 and 1 also reset the sort bar text, case 2 leaves the text unchanged, and
        // unknown values look like case 0.
        sortord = (int) SPUtils.get(this, "sortord", 0);
        switch (sortord) {
            case 0:
                tv_novel_remit_sortord.setText("默认");
                tv_default.getPaint().setFakeBoldText(true);
                tv_default.setTextColor(Color.parseColor("#FAB74C"));
                tv_active.setTextColor(getResources().getColor(R.color.gray));
                tv_score.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                tv_novel_remit_sortord.setText("活跃度");
                tv_active.getPaint().setFakeBoldText(true);
                tv_active.setTextColor(Color.parseColor("#FAB74C"));
                tv_default.setTextColor(getResources().getColor(R.color.gray));
                tv_score.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 2:
                tv_score.getPaint().setFakeBoldText(true);
                tv_score.setTextColor(Color.parseColor("#FAB74C"));
                tv_default.setTextColor(getResources().getColor(R.color.gray));
                tv_active.setTextColor(getResources().getColor(R.color.gray));
                break;
            default:
                tv_default.getPaint().setFakeBoldText(true);
                tv_default.setTextColor(Color.parseColor("#FAB74C"));
                tv_active.setTextColor(getResources().getColor(R.color.gray));
                tv_score.setTextColor(getResources().getColor(R.color.gray));
                break;
        }

        RelativeLayout RelativeLayout_score = (RelativeLayout) view.findViewById(R.id.RelativeLayout_score);
        //点击默认排序
        RelativeLayout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_novel_remit_sortord.setText("默认");
                // Every option restarts at page 1 with the current category code, so the category
                // filter survives a sort change; the choice is stored under "sortord" after the
                // request is sent.
                index = 1;
                code_fag = false;
                tv_default.getPaint().setFakeBoldText(true);
                tv_default.setTextColor(Color.parseColor("#FAB74C"));
                tv_active.setTextColor(getResources().getColor(R.color.gray));
                tv_score.setTextColor(getResources().getColor(R.color.gray));
                sortname = "t";
                initdata(index, code, sortname);
                SPUtils.put(NovelRemitActivity.this, "sortord", 0);
                popw.dismiss();
            }
        });
        //点击活跃度排序
        RelativeLayout_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_novel_remit_sortord.setText("活跃度");
                index = 1;
                code_fag = false;
                tv_active.getPaint().setFakeBoldText(true);
                tv_active.setTextColor(Color.parseColor("#FAB74C"));
                tv_default.setTextColor(getResources().getColor(R.color.gray));
                tv_score.setTextColor(getResources().getColor(R.color.gray));
                sortname = "v";
                initdata(index, code, sortname);
                SPUtils.put(NovelRemitActivity.this, "sortord", 1);
                popw.dismiss();
            }
        });
        //点击评分排序
        RelativeLayout_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_novel_remit_sortord.setText("评分");
                index = 1;
                code_fag = false;
                tv_score.getPaint().setFakeBoldText(true);
                tv_score.setTextColor(Color.parseColor("#FAB74C"));
                tv_default.setTextColor(getResources().getColor(R.color.gray));
                tv_active.setTextColor(getResources().getColor(R.color.gray));
                sortname = "s";
                initdata(index, code, sortname);
                SPUtils.put(NovelRemitActivity.this, "sortord", 2);
                popw.dismiss();
            }
        });
        // showAsDropDown has already run above, so this normally shows the dimming view, and the
        // dismiss listener hides it again.
        if (popw.isShowing()) {
            view_is_show.setVisibility(View.VISIBLE);
        } else {
            view_is_show.setVisibility(View.GONE);
        }
        //消失监听
        popw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_is_show.setVisibility(View.GONE);
            }
        });
        // Tapping the layout around the options closes the popup; the option rows handle their own
        // taps first.
        sortordparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popw.dismiss();
            }
        });
    }


    //初始化分类
    private void initfirstclassify() {
        // view_is_show is looked up here, before either popup can open, since both popups toggle
        // it.
        view_is_show = findViewById(R.id.view_is_show);
        rel_novel_remit_classify = (RelativeLayout) findViewById(R.id.rel_novel_remit_classify);
        rel_novel_remit_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpopwindow();
            }
        });
    }

    //popupwindow分类显示
    private void showpopwindow() {
        // Shows the dimming view at once, whereas the sort popup checks isShowing first.
        view_is_show.setVisibility(View.VISIBLE);
        popw = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.popwindow_novel_remitclassify, null);
        View parent = view.findViewById(R.id.lin_pop_window);
        popw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popw.setBackgroundDrawable(new BitmapDrawable());
        // 使其聚集
        popw.setFocusable(true);
        // 设置允许在外点击消失
        popw.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        popw.setContentView(view);
        // 显示在排序布局下方
        popw.showAsDropDown(rel_novel_remit_sortord, 0, 10);
        // 设置菜单内容
        lvall_book_remit_first = (ListView) view.findViewById(R.id.lvall_book_remit_first);
        // Fetches the type list and restores the saved choice. The adapters are set in its
        // callback, so rows can only be tapped after the list is filled.
        initclassifydata();//数据回显第一级和第二级
        lvall_book_remit_first.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                novelRemitFirstClassify.setNowSelectedIndex(position);
                // Kept so that the second-level listener from showsecondremit can store it along
                // with the second choice.
                firstLevelposition = position;
                // Resets the earlier second adapter to its first row; showsecondremit then swaps
                // in the adapter for the tapped level.
                if (childrenList != null && childrenList.size() > 0) {
                    lvall_book_remit_second.setAdapter(novelRemitSecondClassifyAdapter);
                    novelRemitSecondClassifyAdapter.setNowSelectedIndex(0);
                }
                showsecondremit(position);
            }
        });
        lvall_book_remit_second = (ListView) view.findViewById(R.id.lvall_book_remit_second);
        // Taps on the popup's root outside the two lists close it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popw.dismiss();
            }
        });
        //消失监听
        popw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_is_show.setVisibility(View.GONE);
            }
        });
    }

    //小说二级分类显示数据
    private void showsecondremit(int position) {
        // Needs TypeList loaded and a position inside it. Each call builds a new adapter and
        // listener for that level's children, replacing the earlier ones.
        childrenList = TypeList.get(position).getChildrenList();
        novelRemitSecondClassifyAdapter = new NovelRemitSecondClassifyAdapter(this, childrenList);
        // An empty second level is shown too, so no item of the earlier choice stays to be picked.
        lvall_book_remit_second.setAdapter(novelRemitSecondClassifyAdapter);
        lvall_book_remit_second.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                novelRemitSecondClassifyAdapter.setNowSelectedIndex(position);
                tv_novel_remit_classify.setText(childrenList.get(position).getBookTypeTitle());
                // Choosing a category restarts at page 1 with its code and the current sort. It
                // then stores both positions so that reopening the popup restores them.
                code = childrenList.get(position).getCode();
                index = 1;
                initdata(index, code, sortname);
                SPUtils.put(getApplicationContext(), "firstLevelIndex", firstLevelposition);
                SPUtils.put(getApplicationContext(), "SecondPosition", position);
                popw.dismiss();
            }
        });
    }

    //初始化头部和列表
    private void initheader() {
        // Finds the views that the load callback and both popups use, so this must run before any
        // load.
        tv_novel_remit_sortord = (TextView) findViewById(R.id.tv_novel_remit_sortord);
        lv_novel_remit_all_book = (ListView) findViewById(R.id.lv_novel_remit_all_book);
        //小说全部分类
        tv_novel_remit_classify = (TextView) findViewById(R.id.tv_novel_remit_classify);
        //listview小说点击监听
        lv_novel_remit_all_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the id at the tapped position from infoNovelCodelist when category mode is
                // set and that list exists, and otherwise from infoNovellist, the list behind the
                // adapter.
                if (code_fag && (infoNovelCodelist != null)) {
                    Book_id = infoNovelCodelist.get(i).getBook_id();
                } else {
                    Book_id = infoNovellist.get(i).getBook_id();
                }
                Intent intent = new Intent(NovelRemitActivity.this, BookDetailsActivity.class);
                // BookDetailsActivity receives the id under the key "Book_id".
                intent.putExtra("Book_id", Book_id);
                startActivity(intent);
            }
        });

        //上拉、下拉刷新
        pullToRefresh_novel_remit = (PullToRefresh) findViewById(R.id.PullToRefresh_novel_remit);
        pullToRefresh_novel_remit.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // A header pull reloads page 1 with the current category and sort. ispullup stays
                // false, so the result replaces the list.
                index = 1;
                initdata(index, code, sortname);
            }
        });
        pullToRefresh_novel_remit.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // A footer pull asks for the next page and marks the load for appending; initdata
                // lowers index again if that page is refused or fails.
                index++;
                ispullup = true;
                initdata(index, code, sortname);


            }
        });
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);

        // The left header slot becomes a back button that closes this screen.
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("小说汇");

        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NovelRemitActivity.this, SearchActivity.class);
                // The search icon's view tag holds the search type as a number string, which
                // SearchActivity receives as the int extra "type".
                String s = view.getTag().toString();
                int type = Integer.parseInt(s);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /**
     * Overrides BaseActivity's no-argument initdata with no work; this screen loads through
     * initdata(int, String, String) instead.
     */
    @Override
    public void initdata() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

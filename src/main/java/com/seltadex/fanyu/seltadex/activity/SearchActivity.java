/*
 * Runs a search screen whose kind of search is fixed by the int extra "type" read in onCreate: 0
 * searches books, 1 topics of the "t" kind, 2 teams and 4 topics of the "h" kind, each through its
 * manager with pages of 10. Pressing the header runs the query in the input field, swaps the
 * hot-keyword and history area for the result list, and turns the header into a cancel control;
 * pressing it again or focusing the input swaps back. The submitted text and the page counter
 * index are kept in fields, so pulling up the list footer fetches the next page of the same query
 * and appends it. Each submitted non-blank query is also written to a comma-joined history string
 * in SharedPreferences, which fills the history list and can be cleared whole or edited entry by
 * entry.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.View.SearchAutoData;
import com.seltadex.fanyu.seltadex.adapter.HotSearchAdapter;
import com.seltadex.fanyu.seltadex.adapter.Item_Search_Camp_adapter;
import com.seltadex.fanyu.seltadex.adapter.SearchHelpEachOtherResultAdapter;
import com.seltadex.fanyu.seltadex.adapter.SearchHistoryAdapter;
import com.seltadex.fanyu.seltadex.adapter.SearchResultAdapter;
import com.seltadex.fanyu.seltadex.adapter.SearchTopicResultAdapter;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.databridge.model.SearchRes;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the search header and as the footer-refresh listener of the
 * result container, so onClick and onFooterRefresh are the entry points for searching and paging.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, MyPullToRefresh.OnFooterRefreshListener {
    /**
     * Backing lists for the result adapters built in onCreate; the first-page searches change them
     * in place with clear and addAll, so each adapter keeps seeing the same list object.
     */
    private List<BookRes.BookInfo> BookSearchInfo;
    private List<TopicListRes.InfoBean> SearchTopicInfo;
    /**
     * Filled only by initdata(String) with the raw response list; no adapter in this class is
     * built over it.
     */
    private List<TopicListRes.InfoBean> SearchOtherInfo;
    private List<TopicListRes.InfoBean> SearchHelpInfo;
    private List<TeamRes.TeamInfo> Search_Camp_Info;
    private InputMethodManager imm;
    private SearchHistoryAdapter searchhistoryadapter;
    private MyPullToRefresh PullToRefresh_search_MyListView;
    private Item_Search_Camp_adapter item_search_camp_adapter;
    /**
     * Entries shown by the history list; initsearchhistory rebuilds it from the stored string,
     * then saveSearchHistory and deleteSearchHistory keep it in step.
     */
    private ArrayList<String> mOriginalValues;
    private SharedPreferences sp = null;
    /**
     * Hot keywords from initsearchkey; the grid's click handler indexes it by position, and it
     * stays null until a status-1 response arrives.
     */
    private List<SearchRes.InfoBean> searchkeyinfo;
    SearchResultAdapter searchresultadapter;
    /**
     * Search kind from the launching intent; it picks the request in onClick and onFooterRefresh
     * and is not assigned anywhere after onCreate.
     */
    int type = 0;
    SearchTopicResultAdapter searchtopicresultadapter;
    SearchHelpEachOtherResultAdapter searchhelpeachotherresultadapter;
    private LinearLayout linearLayout_foot, lin_search_del;
    private RelativeLayout relativelayout_foot;
    private ImageView img_delete_search;
    private TextView tv_search_header;
    private EditText et_hot_search;
    private GridView gv_hot_search;
    private ListView lv_search_history;
    private ListView lv_search_result;
    private String h;
    private String longhistory;
    /**
     * Last query submitted from onClick; paging reuses it rather than reading the input field, so
     * editing the field does not change what further pages load.
     */
    private String txt = "";
    /**
     * Page number of the last request; onClick resets it to 1 and onFooterRefresh raises it before
     * each page request.
     */
    private int index = 1;
    View v_search_border;
    RelativeLayout RelativeLayout_search_history;
    private RelativeLayout rel_search_null;
    /**
     * Set by onFooterRefresh and cleared by the page callbacks once they have appended; rows from
     * a page response are added only while it is set.
     */
    private boolean ispullup = false;
    private PullableScrollView my_search_pullablescrollview;
    private boolean topic;
    private boolean helpEachOther;
    private int Firstflag, Secondflag, Thirdflag;
    /**
     * Same view as PullToRefresh_search_MyListView, looked up again by the same id in
     * inithotsearch; this field shows and hides the results, the other completes footer refreshes.
     */
    private MyPullToRefresh pullToRefresh_search_myListView;
    public static final String SEARCH_HISTORY = "search_history";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Kept to hide the soft keyboard when a search is submitted.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing extra gives 0, the book search.
        type = getIntent().getIntExtra("type", 0);
        // 没有搜索历史时隐藏的分割线
        v_search_border = findViewById(R.id.v_search_border);
        linearLayout_foot = (LinearLayout) findViewById(R.id.linearLayout_foot);
        // 搜索历史视图
        RelativeLayout_search_history = (RelativeLayout) findViewById(R.id.RelativeLayout_search_history);
        BookSearchInfo = new ArrayList<>();
        SearchTopicInfo = new ArrayList<>();
        SearchHelpInfo = new ArrayList<>();
        Search_Camp_Info = new ArrayList<>();
        // Each result adapter is built once over its list; the search callbacks attach it to
        // lv_search_result only when rows arrive.
        searchresultadapter = new SearchResultAdapter(this, BookSearchInfo);
        searchtopicresultadapter = new SearchTopicResultAdapter(this, SearchTopicInfo);
        searchhelpeachotherresultadapter = new SearchHelpEachOtherResultAdapter(this, SearchHelpInfo);
        item_search_camp_adapter = new Item_Search_Camp_adapter(getApplicationContext(), Search_Camp_Info);
        // The preferences file and the key inside it share one name. History is kept as a single
        // comma-joined string with a trailing comma, newest first, e.g. "b,a,".
        sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        // Order matters: initsearchhistory needs sp and the views above. initsearchkey fills
        // gv_hot_search, which inithotsearch looks up, so it runs last.
        initlistRefresh();
        initsearchhistory();
        inithotsearch();
        initsearchkey();
    }

    /**
     * Requests the hot keyword list; on status 1 the list is kept in searchkeyinfo and shown in
     * the grid through a new HotSearchAdapter. Other statuses and errors leave the grid as it was.
     */
    private void initsearchkey() {
        //获取搜索key
        BookManager.getSearchKeyList(4, new IHttpCallBack<SearchRes>() {
            @Override
            public void onSuccess(SearchRes res) {
                if (res.getStatus() == 1) {
                    searchkeyinfo = res.getInfo();
                    gv_hot_search.setAdapter(new HotSearchAdapter(SearchActivity.this, searchkeyinfo));
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * First page of the "t" topic search for v, run from onClick after the progress dialog is
     * shown; both outcomes hide it. rel_search_null is looked up in onClick before the request
     * starts, so it is set when the callback runs. A status other than 1 changes nothing else,
     * leaving earlier results on screen.
     */
    private void inittopicdata(String v) {
        TopicManager.getTopicList(1, 10, "t", v, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                hideProgressDialog();
                if (res.getStatus() == 1) {
                    // An empty match shows the no-result view and leaves lv_search_result with the
                    // adapter it already had, which for a fixed type is this one or none.
                    if (res.getInfo().size() == 0) {
                        rel_search_null.setVisibility(View.VISIBLE);
                        // The rows of an earlier search go too.
                        SearchTopicInfo.clear();
                        searchtopicresultadapter.notifyDataSetChanged();
                    } else {
                        rel_search_null.setVisibility(View.GONE);
                        // Attaching here rather than in onCreate keeps the result list empty until
                        // a search returns rows.
                        lv_search_result.setAdapter(searchtopicresultadapter);
                        SearchTopicInfo.clear();
                        SearchTopicInfo.addAll(res.getInfo());
                        searchtopicresultadapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Runs the same first-page "t" topic query as inittopicdata but only replaces the
     * SearchOtherInfo reference with the response list and shows a toast on an empty match; it
     * updates no view and ignores errors.
     */
    private void initdata(String v) {
        TopicManager.getTopicList(1, 10, "t", v, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                if (res.getStatus() == 1) {
                    if (res.getInfo().size() == 0) {
                        Toast.makeText(getApplicationContext(), "没有搜索到相关信息", Toast.LENGTH_SHORT).show();
                    }
                    SearchOtherInfo = res.getInfo();
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Looks up the history views, wires their listeners and builds mOriginalValues and a new
     * SearchHistoryAdapter from the stored string. It runs again after the history is cleared, so
     * each call replaces the list and adapter and registers every listener anew. Java's split
     * drops trailing empty strings, so "b,a," yields the two entries b and a.
     */
    private void initsearchhistory() {
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        lin_search_del = (LinearLayout) findViewById(R.id.lin_search_del);
        img_delete_search = (ImageView) findViewById(R.id.img_delete_search);
        img_delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text makes afterTextChanged hide this delete icon again.
                et_hot_search.setText("");
            }
        });
        //获取存储的搜索历史
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        mOriginalValues = new ArrayList<>();
        //将历史记录加入历史记录的数据源中
        if (!longhistory.equals("")) {
            Collections.addAll(mOriginalValues, longhistory.split(","));
        } else {
            // With nothing stored, the divider and the whole history block are hidden.
            v_search_border.setVisibility(View.GONE);
            RelativeLayout_search_history.setVisibility(View.GONE);
        }
        //new出一个Adapter
        searchhistoryadapter = new SearchHistoryAdapter(this, mOriginalValues);
        lv_search_history.setAdapter(searchhistoryadapter);
        //为每个条目设置OnclickListener
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking an entry only fills the input; the search still has to be started from
                // the header.
                et_hot_search.setText(mOriginalValues.get(position));
            }
        });
        //清空搜索历史
        lin_search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog; only its confirm view erases the history, cancel just
                // dismisses it.
                final Dialog searchdialog = new Dialog(SearchActivity.this, R.style.dialog);
                searchdialog.setContentView(R.layout.tv_delete_tips_layout);
                searchdialog.show();
                RelativeLayout RelativeLayout_confirm = (RelativeLayout) searchdialog.findViewById(R.id.confirm);
                RelativeLayout RelativeLayout_cancel = (RelativeLayout) searchdialog.findViewById(R.id.cancel);
                RelativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchdialog.dismiss();
                    }
                });
                RelativeLayout_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //清空搜索历史
                        sp.edit().remove(SEARCH_HISTORY).commit();
                        // clear() empties every key in this preferences file, and commit writes
                        // synchronously, so the initsearchhistory call below reads an empty string
                        // and hides the history block.
                        sp.edit().clear().commit();
                        // Rebuilding replaces the old list and adapter, which still held the
                        // cleared entries.
                        initsearchhistory();
                        searchdialog.dismiss();
                    }
                });
            }
        });
        //设置历史记录中OnclickListener
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                et_hot_search.setText(mOriginalValues.get(position));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Looked up on every click; the search callbacks depend on this having run before their
        // requests start.
        rel_search_null = (RelativeLayout) findViewById(R.id.rel_search_null);
        // The header's tag records its state: "1" while results are shown, so a press cancels back
        // to the hot-keyword and history area; otherwise a press runs a search.
        if (v.getId() == R.id.tv_search_header) {
            if (v.getTag().toString() == "1") {
                pullToRefresh_search_myListView.setVisibility(View.GONE);
                linearLayout_foot.setVisibility(View.VISIBLE);
                // Resetting the tag to "0" makes the next press search again, as the focus
                // listener in inithotsearch also does.
                v.setTag("0");
                //清空上一次搜索无数据
                rel_search_null.setVisibility(View.GONE);
                tv_search_header.setText("搜索");
            } else {
                Editable val = et_hot_search.getText();
                // With focus cleared, a later tap on the input regains it, which fires the focus
                // listener in inithotsearch and returns to the history view.
                et_hot_search.clearFocus();
                imm.hideSoftInputFromWindow(et_hot_search.getWindowToken(), 0);
                // Only the raw text is checked; a query of spaces is searched, although
                // saveSearchHistory trims it and then stores nothing.
                if (val != null && !val.toString().equals("")) {
                    showProgressDialog("提示", "努力搜索中…");
                    // The query and page 1 are recorded for onFooterRefresh before the request
                    // starts.
                    txt = val.toString();
                    index = 1;
                    // Type values other than 0, 1, 2 and 4 start no request.
                    switch (type) {
                        case 0:
                            initbookdata(txt);
                            break;
                        case 1:
                            inittopicdata(txt);
                            break;
                        case 2:
                            initcampdata(txt);
                            break;
                        case 4:
                            inithelpeachotherdata(txt);
                            break;
                    }
                    linearLayout_foot.setVisibility(View.GONE);
                    pullToRefresh_search_myListView.setVisibility(View.VISIBLE);
                    v.setTag("1");
                    tv_search_header.setText("取消");
                    // Reads the input field again rather than txt, and trims it before storing.
                    saveSearchHistory();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any other view routed to this listener is expected to carry a SearchAutoData tag,
            // whose content is copied into the input field.
            SearchAutoData data = (SearchAutoData) v.getTag();
            et_hot_search.setText(data.getContent());
        }
    }

    /**
     * Wires the pull-to-refresh container so a footer pull calls onFooterRefresh; it is the same
     * view inithotsearch stores in pullToRefresh_search_myListView.
     */
    private void initlistRefresh() {
        PullToRefresh_search_MyListView = (MyPullToRefresh) findViewById(R.id.PullToRefresh_search_MyListView);
        PullToRefresh_search_MyListView.setEnablePullTorefresh(true);
        PullToRefresh_search_MyListView.setOnFooterRefreshListener(this);
        my_search_pullablescrollview = (PullableScrollView) findViewById(R.id.my_search_pullablescrollview);
    }

    /**
     * Looks up the input, header, grid and result views and attaches their listeners; the header
     * gets this activity as click listener last, and onClick reads et_hot_search, which is
     * assigned earlier in this method.
     */
    private void inithotsearch() {
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        tv_search_header = (TextView) findViewById(R.id.tv_search_header);
        gv_hot_search = (GridView) findViewById(R.id.gv_hot_search);
        pullToRefresh_search_myListView = (MyPullToRefresh) findViewById(R.id.PullToRefresh_search_MyListView);
        gv_hot_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // searchkeyinfo is set in the same callback that gives the grid its adapter, so
                // each clickable cell has a matching entry.
                String KeyVal = searchkeyinfo.get(i).getKeyVal();
                et_hot_search.setText(KeyVal);
                Editable etext = et_hot_search.getText();
                // Moves the cursor to the end of the inserted keyword.
                Selection.setSelection(etext, etext.length());
            }
        });
        et_hot_search = (EditText) findViewById(R.id.et_hot_search);
        et_hot_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus returns to the history and hot-keyword area and resets the header
                // to search mode, without clearing the current results.
                if (hasFocus) {
                    pullToRefresh_search_myListView.setVisibility(View.GONE);
                    linearLayout_foot.setVisibility(View.VISIBLE);
                    tv_search_header.setTag("0");
                    tv_search_header.setText("搜索");
                }

            }
        });
        et_hot_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Since type is read once in onCreate and each search path fills only its own
                // list, at most one of these four checks finds rows, and its entry at position i
                // gives the id passed to the detail screen.
                if (BookSearchInfo.size() > 0) {
                    int Book_id = BookSearchInfo.get(i).getBook_id();
                    Intent intent = new Intent(SearchActivity.this, BookDetailsActivity.class);
                    intent.putExtra("Book_id", Book_id);
                    startActivity(intent);
                }
                if (SearchHelpInfo.size() > 0) {
                    int BbsTopic_id = SearchHelpInfo.get(i).getBbsTopic_id();
                    Intent intent = new Intent(SearchActivity.this, AssistanceActivity.class);
                    intent.putExtra("BbsTopic_id", BbsTopic_id);
                    startActivity(intent);
                }
                if (Search_Camp_Info.size() > 0) {
                    int Team_id = Search_Camp_Info.get(i).getTeam_id();
                    Intent intent = new Intent(SearchActivity.this, CampInfoActivity.class);
                    intent.putExtra("Team_id", Team_id);
                    startActivity(intent);
                }
                if (SearchTopicInfo.size() > 0) {
                    int bbsTopic_id = SearchTopicInfo.get(i).getBbsTopic_id();
                    // Topic details also receive the tribe id, as a long.
                    long tribe_id = SearchTopicInfo.get(i).getTribe_ID();
                    Intent intent = new Intent(SearchActivity.this, TopicDetailActivity.class);
                    intent.putExtra("BbsTopic_id", bbsTopic_id);
                    intent.putExtra("Tribe_ID", tribe_id);
                    startActivity(intent);
                }
            }
        });
        et_hot_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon shows only while the input holds text.
                if (et_hot_search.getText().toString().equals("")) {
                    img_delete_search.setVisibility(View.GONE);
                } else {
                    img_delete_search.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_search_header.setOnClickListener(this);
    }

    //搜索小组
    private void initcampdata(String s) {
        // First page of a team search; same flow as inittopicdata, using Search_Camp_Info and
        // item_search_camp_adapter.
        TeamManager.getTeamSearchList(1, 10, s, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes res) {
                hideProgressDialog();
                if (res.getStatus() == 1) {
                    if (res.getInfo().size() == 0) {
                        rel_search_null.setVisibility(View.VISIBLE);
                        // The rows of an earlier search go too.
                        Search_Camp_Info.clear();
                        item_search_camp_adapter.notifyDataSetChanged();
                    } else {
                        rel_search_null.setVisibility(View.GONE);
                        lv_search_result.setAdapter(item_search_camp_adapter);
                        Search_Camp_Info.clear();
                        Search_Camp_Info.addAll(res.getInfo());
                        item_search_camp_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    private void inithelpeachotherdata(String s) {
        // Same topic request as inittopicdata but of the "h" kind, filling SearchHelpInfo.
        TopicManager.getTopicList(1, 10, "h", s, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                hideProgressDialog();
                if (res.getStatus() == 1) {
                    if (res.getInfo().size() == 0) {
                        rel_search_null.setVisibility(View.VISIBLE);
                        // The rows of an earlier search go too.
                        SearchHelpInfo.clear();
                        searchhelpeachotherresultadapter.notifyDataSetChanged();
                    } else {
                        rel_search_null.setVisibility(View.GONE);
                        lv_search_result.setAdapter(searchhelpeachotherresultadapter);
                        SearchHelpInfo.clear();
                        SearchHelpInfo.addAll(res.getInfo());
                        searchhelpeachotherresultadapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    //搜索书籍
    private void initbookdata(String s) {
        // First page of a book search; unlike the other first-page searches, a failed request also
        // shows a network error toast.
        BookManager.getBookSearchList(1, 10, s, new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                hideProgressDialog();
                if (bookRes.getStatus() == 1) {
                    if (bookRes.getInfo().size() == 0) {
                        rel_search_null.setVisibility(View.VISIBLE);
                        // The rows of an earlier search go too.
                        BookSearchInfo.clear();
                        searchresultadapter.notifyDataSetChanged();
                    } else {
                        rel_search_null.setVisibility(View.GONE);
                        lv_search_result.setAdapter(searchresultadapter);
                        BookSearchInfo.clear();
                        BookSearchInfo.addAll(bookRes.getInfo());
                        searchresultadapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                Toast.makeText(application, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        //获取输入框中内容
        String text = et_hot_search.getText().toString().trim();
        // Blank input leaves both the store and the list unchanged.
        if (text.length() < 1) {
            return;
        }
        //获取历史记录
        longhistory = sp.getString(SEARCH_HISTORY, "");
        //判断是否已经保存过
        if (!Arrays.asList(longhistory.split(",")).contains(text)) {
            // A new query goes to the end of the in-memory list while the stored string puts it
            // first; the list follows the stored order again the next time initsearchhistory reads
            // it. A repeated query leaves the list as it is.
            mOriginalValues.add(text);
        }
        //切割历史记录
        String[] tmpHistory = longhistory.split(",");
        // An empty stored string splits to [""], one element, so the branch below still runs. For
        // "" and text "a" it builds ["a", ""] and saves "a,,". The check at the end then overwrites
        // that with "a,".
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
        //如果已经保存过，删除重复项，再添加到首位
        if (history.size() > 0) {
            // Removes the earlier copy before putting the text at the front, e.g. stored "b,a,"
            // with text "a" gives [b, a], then [b], then [a, b].
            for (int i = 0; i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, text);
        }
        //重新拼接历史记录字符串
        if (history.size() > 0) {

            // Every entry, the last included, is followed by a comma, so [a, b] is saved as
            // "a,b,"; commit writes synchronously.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                sb.append(history.get(i) + ",");
            }
            //保存起来
            sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
        }

        //如果保存内容为空，则保存此次内容
        if (longhistory.equals("") || longhistory == null) {
            sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
        }
        //通知Adapter更新UI
        searchhistoryadapter.notifyDataSetChanged();
    }

    /**
     * 删除搜索历史
     */
    public void deleteSearchHistory(String txt) {
        //获取所有历史记录
        longhistory = sp.getString(SEARCH_HISTORY, "");
        //将此内容的历史记录删除
        sp.edit().putString(SEARCH_HISTORY, ("," + longhistory).replace("," + txt + ",", ",").substring(1)).commit();
        //从数据源删除
        mOriginalValues.remove(txt);
        //通知adapter更新UI
        searchhistoryadapter.notifyDataSetChanged();
        // The store was updated by prefixing a comma so every entry sits between two commas,
        // replacing ",txt," with one comma and dropping the added comma: "c,b,a," without b
        // becomes ",c,a," and then "c,a,". The list loses its first equal entry. Once the last
        // entry is gone, the divider and history block are hidden.
        if (mOriginalValues.size() == 0) {
            v_search_border.setVisibility(View.GONE);
            RelativeLayout_search_history.setVisibility(View.GONE);
        }
    }

    //加载更多
    @Override
    public void onFooterRefresh(MyPullToRefresh view) {
        // The page is advanced before the request, and txt is the last submitted query. A new
        // search starts again from page 1.
        index += 1;
        ispullup = true;
        // Dispatches on the same type as onClick; since each search resets index to 1, the first
        // pull after it asks for page 2.
        switch (type) {
            case 0:
                initfreshdata(index, txt);
                break;
            case 1:
                inittopicfreshdata(index, txt);
                break;
            case 2:
                initcampfreshdata(index, txt);
                break;
            case 4:
                inithelpeachotherfreshdata(index, txt);
                break;
        }
    }

    /**
     * Fetches one more page of the "t" topic query. The callback compares the page count with the
     * index parameter captured here, not the field: with pagecount 3, page 3 loads, while page 4
     * gives 3 - 4 = -1 and the no-more toast.
     */
    private void inittopicfreshdata(int index, String s) {
        TopicManager.getTopicList(index, 10, "t", s, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                //总页数
                int pagecount = res.getPagecount();
                if (pagecount - index < 0) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    // Page 1 would replace the list reference with the response list;
                    // onFooterRefresh raises index before calling, so it passes 2 or more.
                    if (index == 1) {
                        //第一页直接使用返回数据
                        SearchTopicInfo = res.getInfo();
                    }
                    for (int i = 0; i < res.getInfo().size(); i++) {
                        TopicListRes.InfoBean info = res.getInfo().get(i);
                        // Rows are appended only while ispullup is set; it is cleared after this
                        // loop.
                        if (ispullup) {
                            SearchTopicInfo.add(info);
                        }
                    }
                    lv_search_result.setAdapter(searchtopicresultadapter);
                    ispullup = false;
                    searchresultadapter.notifyDataSetChanged();
                }
                // Runs on every success, the no-more case included, and on error too, so the
                // footer indicator stops after each request.
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Next page of the team search, checked against pagecount and appended into Search_Camp_Info
     * as in inittopicfreshdata.
     */
    private void initcampfreshdata(int index, String s) {
        TeamManager.getTeamSearchList(index, 10, s, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes res) {
                //总页数
                int pagecount = res.getPagecount();
                if (pagecount - index < 0) {
                    // The logged difference is negative here, e.g. -1 one page past the end.
                    int i = pagecount - index;
                    Log.i("dsdsdpagecount", "i=" + i);
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    if (index == 1) {
                        //第一页直接使用返回数据
                        Search_Camp_Info = res.getInfo();
                    }
                    for (int i = 0; i < res.getInfo().size(); i++) {
                        TeamRes.TeamInfo info = res.getInfo().get(i);
                        if (ispullup) {
                            Search_Camp_Info.add(info);
                        }
                    }
                    lv_search_result.setAdapter(item_search_camp_adapter);
                    ispullup = false;
                    searchresultadapter.notifyDataSetChanged();
                }
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Next page of the "h" topic query, appended to SearchHelpInfo as in inittopicfreshdata.
     */
    private void inithelpeachotherfreshdata(int index, String s) {
        TopicManager.getTopicList(index, 10, "h", s, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                //总页数
                int pagecount = res.getPagecount();
                if (pagecount - index < 0) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    if (index == 1) {
                        //第一页直接使用返回数据
                        SearchHelpInfo = res.getInfo();
                    }
                    for (int i = 0; i < res.getInfo().size(); i++) {
                        TopicListRes.InfoBean info = res.getInfo().get(i);
                        if (ispullup) {
                            SearchHelpInfo.add(info);
                        }
                    }
                    lv_search_result.setAdapter(searchhelpeachotherresultadapter);
                    ispullup = false;
                    searchresultadapter.notifyDataSetChanged();
                }
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Next page of the book search, checked against pagecount as in inittopicfreshdata and
     * appended to BookSearchInfo, the list searchresultadapter was built over.
     */
    private void initfreshdata(int index, String s) {
        BookManager.getBookSearchList(index, 10, s, new IHttpCallBack<BookRes>() {
            @Override
            public void onSuccess(BookRes bookRes) {
                //总页数
                int pagecount = bookRes.getPagecount();
                //判断是否加载更多数据
                if (pagecount - index < 0) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    if (index == 1) {
                        //第一页直接使用返回数据
                        BookSearchInfo = bookRes.getInfo();
                    }
                    for (int i = 0; i < bookRes.getInfo().size(); i++) {
                        BookRes.BookInfo bookinfo = bookRes.getInfo().get(i);
                        if (ispullup) {
                            BookSearchInfo.add(bookinfo);
                        }
                    }
                    lv_search_result.setAdapter(searchresultadapter);
                    ispullup = false;
                    searchresultadapter.notifyDataSetChanged();
                }
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                PullToRefresh_search_MyListView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Left empty; this screen starts its loading from onCreate and the search header.
     */
    @Override
    public void initdata() {
    }
}

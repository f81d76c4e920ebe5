/*
 * Tests the search screen for each search type: hot keywords, typed queries, the screen each
 * result opens, search history kept in shared preferences, paging by pulling up, favourites on
 * help results, and refused, empty or unmatched searches. The helpers open the activity with a
 * type extra, type and submit a query through the header button, force a layout pass so list rows
 * exist as child views, and then read or tap those rows. After a search the header button reads
 * 取消, so search() taps it once to get back to input before typing again.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.BookDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.SearchActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SearchActivity, opened with the "type" extra its callers pass (0 books, 1 topics, 2 camps, 4 help). */
public class SearchTest extends AppTestBase {

    private SearchActivity open(int type) {
        return launch(SearchActivity.class, new Intent().putExtra("type", type));
    }

    /** Types into the box and taps the header button ("搜索"); a tap on "取消" first goes back. */
    private void search(SearchActivity a, String text) {
        // Without the cancel tap, the tap at the end of this method would cancel the previous
        // search instead of submitting the new text.
        TextView header = a.findViewById(R.id.tv_search_header);
        if (header.getText().toString().equals("取消")) {
            header.performClick();
        }
        ((EditText) a.findViewById(R.id.et_hot_search)).setText(text);
        header.performClick();
    }

    private ListView results(SearchActivity a) {
        return a.findViewById(R.id.lv_search_result);
    }

    private int rows(AdapterView<?> list) {
        // A list with no adapter yet counts as zero rows, so a wait can start before the first
        // answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row as the list shows it, after a layout pass. */
    private View row(AdapterView<?> list, int i) {
        // The list only has child views after a layout, so the whole window is measured and laid
        // out at its current size first. getChildAt counts from the first visible position: with
        // that at 0, row 10 is child 10.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tap(AdapterView<?> list, int i) {
        // Passes the row's view, position and the adapter's id, so the activity's item-click
        // listener runs as it would for a real tap.
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
    }

    /** A finger drags the results up past their end, as a user pulls for more. */
    private void pullUp(SearchActivity a) {
        View pull = a.findViewById(R.id.PullToRefresh_search_MyListView);
        // Lays the list out first so the pull view has a height to start from.
        row(results(a), 0);
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px above the bottom; sixty moves of 50 px carry it 3000 px up over
        // 590 ms, and it lifts at 700 ms.
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 0; i < 60; i++) {
            y -= 50;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void hotKeywordSearchesBooksAndOpensOne() {
        SearchActivity a = open(0);
        AdapterView<?> hot = a.findViewById(R.id.gv_hot_search);
        // Four hot keywords are expected, with 雾港灯塔 first.
        waitFor(() -> rows(hot) == 4);
        assertEquals("雾港灯塔", text(row(hot, 0), R.id.tv_hot_search_content));
        // Tapping a hot keyword only fills the box; the header tap that follows submits it.
        tap(hot, 1);
        assertEquals("星河邮差", ((EditText) a.findViewById(R.id.et_hot_search)).getText().toString());
        a.findViewById(R.id.tv_search_header).performClick();
        ListView list = results(a);
        waitFor(() -> rows(list) == 1);
        // A search with results shows the result list and turns the header into 取消.
        assertEquals(View.VISIBLE, a.findViewById(R.id.PullToRefresh_search_MyListView).getVisibility());
        assertEquals("取消", ((TextView) a.findViewById(R.id.tv_search_header)).getText().toString());
        assertEquals("星河邮差", text(row(list, 0), R.id.tv_item_all_Search_book_name));
        tap(list, 0);
        Intent next = nextStarted(a);
        assertEquals(BookDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped result opens BookDetailsActivity for book 3.
        assertEquals(3, next.getIntExtra("Book_id", 0));
    }

    @Test
    public void eachTypeSearchesItsOwnKindAndOpensIt() {
        Object[][] table = {
                // type, query, title view of a row, first title, screen, id extra, id
                {1, "结局", R.id.tv_search_topic_title, "你心中最好看的结局是哪一个？", TopicDetailActivity.class, "BbsTopic_id", 8},
                {2, "科幻", R.id.search_name, "科幻漫游者", CampInfoActivity.class, "Team_id", 3},
                {4, "推荐", R.id.tv_help_each_other_topic_title, "求推荐类似《雾港灯塔》的书", AssistanceActivity.class, "BbsTopic_id", 6},
        };
        for (Object[] c : table) {
            // Each row of the table opens a new SearchActivity for its type, then checks the first
            // result's title and the screen and id its tap starts.
            SearchActivity a = open((int) c[0]);
            search(a, (String) c[1]);
            ListView list = results(a);
            waitFor(() -> rows(list) > 0);
            assertEquals(c[3], text(row(list, 0), (int) c[2]));
            tap(list, 0);
            Intent next = nextStarted(a);
            assertEquals(((Class<?>) c[4]).getName(), next.getComponent().getClassName());
            assertEquals(c[6], next.getIntExtra((String) c[5], 0));
            // Only the topic screen is also given a tribe id, 30004 for topic 8.
            if (c[4] == TopicDetailActivity.class) {
                assertEquals(30004L, next.getLongExtra("Tribe_ID", 0));
            }
        }
    }

    @Test
    public void emptyInputIsRefusedAndNoMatchShowsThePlaceholder() {
        SearchActivity a = open(0);
        // An empty query is refused with a toast and the result list stays hidden.
        search(a, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.PullToRefresh_search_MyListView).getVisibility());
        // A query with no match shows the rel_search_null placeholder and no rows.
        search(a, "没有这本书");
        waitFor(() -> a.findViewById(R.id.rel_search_null).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(results(a)));
        // Cancelling after the no-match search shows the footer again and restores the 搜索 label.
        a.findViewById(R.id.tv_search_header).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_foot).getVisibility());
        assertEquals("搜索", ((TextView) a.findViewById(R.id.tv_search_header)).getText().toString());
    }

    @Test
    public void historyIsSavedPickedDeletedAndCleared() {
        SearchActivity first = open(0);
        // With no saved history the history block is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.RelativeLayout_search_history).getVisibility());
        // entries are whole words: one inside another is an entry of its own
        search(first, "雾港灯塔");
        search(first, "灯塔");
        // Two separate entries, though 灯塔 is part of 雾港灯塔.
        assertEquals(2, rows(first.findViewById(R.id.lv_search_history)));
        first.finish();
        // A new activity reads the saved history back, newest first: 灯塔 above 雾港灯塔.
        SearchActivity a = open(0);
        ListView history = a.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, a.findViewById(R.id.RelativeLayout_search_history).getVisibility());
        assertEquals("灯塔", text(row(history, 0), R.id.tv_item_search_history));
        assertEquals("雾港灯塔", text(row(history, 1), R.id.tv_item_search_history));
        // Tapping a history entry copies it into the search box.
        tap(history, 1);
        assertEquals("雾港灯塔", ((EditText) a.findViewById(R.id.et_hot_search)).getText().toString());
        // The delete icon inside a row removes only that entry; the stored value then holds the
        // remaining entry followed by a comma.
        row(history, 0).findViewById(R.id.iv_item_search_history_del).performClick();
        assertEquals(1, rows(history));
        assertEquals("雾港灯塔", text(row(history, 0), R.id.tv_item_search_history));
        assertEquals("雾港灯塔,", history().getString(SearchActivity.SEARCH_HISTORY, ""));
        // Clearing all history asks for confirmation; after confirm the block hides, the list
        // empties and the key is gone, so the null default comes back.
        a.findViewById(R.id.lin_search_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.RelativeLayout_search_history).getVisibility());
        assertEquals(0, rows(history));
        assertNull(history().getString(SearchActivity.SEARCH_HISTORY, null));
    }

    private android.content.SharedPreferences history() {
        // The preference file and the key inside it share the name SEARCH_HISTORY.
        return app.getContext().getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
    }

    /** Loads more up to the last page; a new search then pages from page 2 again. */
    @Test
    public void loadMoreAppendsPagesAndANewSearchStartsOver() {
        signIn("reader01", "123456");
        // Eleven matching topics, Night 1 to Night 11, fill one page of ten and leave one row for
        // page 2.
        for (int i = 1; i <= 11; i++) {
            api("action=createTopic&type=4&title=Night%20" + i + "&content=Night%20talk", SyPlatform.GetToken());
        }
        SearchActivity a = open(1);
        ListView list = results(a);
        search(a, "Night");
        waitFor(() -> rows(list) == 10);
        pullUp(a);
        waitFor(() -> rows(list) == 11);
        // The row loaded by the pull is Night 1.
        assertEquals("Night 1", text(row(list, 10), R.id.tv_search_topic_title));
        pullUp(a);
        // A pull past the last page adds nothing and shows the no-more-data toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
        // Searching again resets paging: the list is back to ten rows, and the next pull loads
        // page 2 again, not page 3.
        search(a, "Night");
        waitFor(() -> rows(list) == 10);
        pullUp(a);
        waitFor(() -> rows(list) == 11);
    }

    /** A refused favourite on a help result is not answered by a cancel; a kept one flips the row. */
    @Test
    public void helpResultFavouriteFollowsTheServer() {
        signIn("reader03", "123456");
        // The token is kept so topic 6 is read as reader03, whose isFavorite flag is checked.
        String token = SyPlatform.GetToken();
        SearchActivity a = open(4);
        search(a, "推荐");
        ListView list = results(a);
        waitFor(() -> rows(list) > 0);
        View fav = row(list, 0).findViewById(R.id.ll_collect_background);
        // With addFavorite refused, the tap must leave topic 6 unfavourited; refuse(null) then
        // lifts the refusal so the later taps go through.
        server.refuse("addFavorite");
        fav.performClick();
        settle();
        server.refuse(null);
        settle();
        assertTrue(api("action=getTopicInfo&topicid=6", token).contains("\"isFavorite\":0"));
        fav.performClick();
        // A kept favourite takes the row count from 1 to 2, the next tap cancels it back to 1, and
        // the server's flag ends at 0.
        waitFor(() -> text(row(list, 0), R.id.tv_hlep_each_other_number).equals("2"));
        fav.performClick();
        waitFor(() -> text(row(list, 0), R.id.tv_hlep_each_other_number).equals("1"));
        assertTrue(api("action=getTopicInfo&topicid=6", token).contains("\"isFavorite\":0"));
    }

    /** The search text reaches the server whole, "#" included, for each kind. */
    @Test
    public void searchTextWithAHashIsSentWhole() {
        signIn("reader01", "123456");
        // Two titles that differ only in the #, so a single row shows the query reached the server
        // with its #.
        api("action=createTopic&type=1&title=C%23%20night&content=talk", SyPlatform.GetToken());
        api("action=createTopic&type=1&title=C%20night&content=talk", SyPlatform.GetToken());
        SearchActivity a = open(1);
        search(a, "C#");
        ListView list = results(a);
        waitFor(() -> rows(list) > 0);
        // settle lets any further answer land before the row count is checked.
        settle();
        assertEquals(1, rows(list));
        assertEquals("C# night", text(row(list, 0), R.id.tv_search_topic_title));
        // For books, camps and help, #科幻 must match nothing and show the placeholder.
        for (int type : new int[]{0, 2, 4}) {
            SearchActivity b = open(type);
            search(b, "#科幻");
            waitFor(() -> b.findViewById(R.id.rel_search_null).getVisibility() == View.VISIBLE);
            assertEquals(0, rows(results(b)));
        }
    }

    /** A refused topic, camp or help search closes its progress dialog. */
    @Test
    public void refusedSearchClosesTheProgressDialog() {
        // Each pair is a search type and the server action refused for it; types 1 and 4 both
        // search through getTopicList.
        Object[][] table = {{1, "getTopicList"}, {2, "getTeamSearchList"}, {4, "getTopicList"}};
        for (Object[] c : table) {
            server.refuse((String) c[1]);
            SearchActivity a = open((int) c[0]);
            search(a, "科幻");
            // pd is the activity's progress dialog; a refused search must still end with it
            // hidden.
            waitFor(() -> !a.pd.isShowing());
        }
    }

    /** A search that finds nothing shows no rows of the search before it. */
    @Test
    public void noMatchAfterResultsShowsNoOldRows() {
        // Each pair is a search type and a query that has results for it.
        Object[][] table = {{0, "雾港"}, {1, "结局"}, {2, "科幻"}, {4, "推荐"}};
        for (Object[] c : table) {
            SearchActivity a = open((int) c[0]);
            search(a, (String) c[1]);
            waitFor(() -> rows(results(a)) > 0);
            // A no-match search after a successful one must empty the list, not keep the earlier
            // rows.
            search(a, "没有这本书");
            waitFor(() -> a.findViewById(R.id.rel_search_null).getVisibility() == View.VISIBLE);
            assertEquals(0, rows(results(a)));
        }
    }
}

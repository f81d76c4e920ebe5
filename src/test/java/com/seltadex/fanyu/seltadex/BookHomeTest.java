/*
 * Exercises the home screen (hot books, rolling adverts, hot reviews) and the library screen
 * against the stub server, checking bound rows, started intents, toasts, saved preferences and
 * server state read through api(). home() starts MainActivity and waits for four hot-review rows
 * before tests act on them. The library test pulls the list with BookReaderTest.drag and points
 * the app at an unreachable host to make a load fail. It also picks sort and category entries from
 * the application's latest popup window.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.BookDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.NovelRemitActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.SearchActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * Home (hot books, adverts, hot reviews) and the library (pages, sort, categories).
 */
public class BookHomeTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fails with NullPointerException if the intent is null or has no component.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The one-slot array hands the list view back to the caller while the controller is returned.
     * The wait for four laid-out rows makes sure getChildAt has views to click.
     */
    private ActivityController<MainActivity> home(ListView[] reviews) {
        ActivityController<MainActivity> c = BookReaderTest.start(MainActivity.class, new Intent());
        reviews[0] = c.get().findViewById(R.id.list_hot_book_criticsm);
        waitFor(() -> reviews[0].getChildCount() == 4);
        return c;
    }

    @Test
    public void homeShowsHotBooksRollingAdvertsAndHotReviews() {
        ListView[] reviews = new ListView[1];
        ActivityController<MainActivity> c = home(reviews);
        MainActivity main = c.get();
        View review = reviews[0].getChildAt(0);
        assertEquals("守灯人的温柔", text(review, R.id.tv_book_criticsm_title));
        // signed out: favourite and thumbs-up are refused
        review.findViewById(R.id.ll_book_hot_criticm_good_background).performClick();
        assertEquals("您当前未登录，请登录后再操作", getTextOfLatestToast());

        RecyclerView books = main.findViewById(R.id.rc_home_fragment);
        // The carousel's child views are waited for before the adapter count and child rows are
        // read.
        waitFor(() -> books.getChildCount() > 0);
        assertEquals(5, books.getAdapter().getItemCount());
        assertEquals("小巷面馆", text(books.getChildAt(0), R.id.id_index_gallery_item_text));
        assertEquals("5.0分", text(books.getChildAt(0), R.id.tv_hot_book_score));
        // The carousel's second item opens book 1.
        books.getChildAt(1).performClick();
        Intent book = nextStarted(main);
        assertEquals(BookDetailsActivity.class.getName(), opened(book));
        assertEquals(1, book.getIntExtra("Book_id", 0));
        reviews[0].performItemClick(review, 0, 0);
        Intent topic = nextStarted(main);
        assertEquals(ReviewActivity.class.getName(), opened(topic));
        assertEquals(1, topic.getIntExtra("topicid", 0));
        main.findViewById(R.id.iv_home_fragment_all_book).performClick();
        assertEquals(NovelRemitActivity.class.getName(), opened(nextStarted(main)));

        ViewPager adverts = (ViewPager) ((ViewGroup) main.findViewById(R.id.arl_main_arl)).getChildAt(0);
        waitFor(() -> adverts.getAdapter() != null);
        assertEquals(3, adverts.getAdapter().getCount());
        assertEquals(0, adverts.getCurrentItem());
        // Advancing the main looper's clock by 3 seconds moves the advert pager one page, from 0
        // to 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, adverts.getCurrentItem());
        // paused while a book is open, rolling again on return
        c.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, adverts.getCurrentItem());
        c.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, adverts.getCurrentItem());
    }

    @Test
    public void homeLeftBeforeItsAnswersOrErrorsArrive() throws Exception {
        // the server answers no action while the test holds it: the answers come after home is left
        synchronized (server) {
            BookReaderTest.start(MainActivity.class, new Intent()).pause().stop().destroy();
        }
        settle();
        // a host that takes the requests, then closes: the errors come after home is left
        try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            host("http://127.0.0.1:" + closing.getLocalPort());
            BookReaderTest.start(MainActivity.class, new Intent()).pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void signedInFavouriteAndThumbsUpAHotReview() {
        signIn("reader01", "123456");
        ListView[] reviews = new ListView[1];
        home(reviews);
        View review = reviews[0].getChildAt(0);
        assertEquals("2", text(review, R.id.tv_item_nice_number));
        review.findViewById(R.id.ll_book_hot_criticm_nice_background).performClick();
        // The row is fetched again on each poll, since the list may rebind its children when the
        // answer arrives.
        waitFor(() -> text(reviews[0].getChildAt(0), R.id.tv_item_nice_number).equals("3"));
        reviews[0].getChildAt(0).findViewById(R.id.ll_book_hot_criticm_good_background).performClick();
        waitFor(() -> text(reviews[0].getChildAt(0), R.id.tv_item_good_number).equals("3"));
        String held = api("action=getTopicInfo&topicid=1", SyPlatform.GetToken());
        // The server's answer is the assertion message, so a failure shows what the server held.
        assertTrue(held, held.contains("\"isFavorite\":1") && held.contains("\"isThumbsup\":1"));
        // a second thumbs-up takes it back
        reviews[0].getChildAt(0).findViewById(R.id.ll_book_hot_criticm_good_background).performClick();
        waitFor(() -> text(reviews[0].getChildAt(0), R.id.tv_item_good_number).equals("2"));
        assertTrue(api("action=getTopicInfo&topicid=1", SyPlatform.GetToken()).contains("\"isThumbsup\":0"));
    }

    private static String first(ListView list) {
        // Binds position 0 fresh from the adapter, so the result does not depend on layout having
        // run.
        return text(list.getAdapter().getView(0, null, list), R.id.tv_item_all_book_name);
    }

    private static View popup(int id) {
        // Takes the latest popup window from the application's shadow and asserts that it is
        // showing before looking inside its content view.
        PopupWindow pop = org.robolectric.Shadows.shadowOf((android.app.Application) app.getContext()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(id);
    }

    @Test
    public void libraryPagesSortsFiltersAndOpensBooks() {
        NovelRemitActivity a = launch(NovelRemitActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_novel_remit_all_book);
        View pull = a.findViewById(R.id.PullToRefresh_novel_remit);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("竹林剑话", first(list));
        // a drag past the end asks for page 2, which is empty
        BookReaderTest.drag(pull, 100, 350, 100, -350);
        waitFor(() -> "没有更多数据了".equals(getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getCount());
        // a drag past the top reloads page 1
        Adapter before = list.getAdapter();
        BookReaderTest.drag(pull, 100, 10, 100, 700);
        waitFor(() -> list.getAdapter() != before);
        assertEquals(5, list.getAdapter().getCount());
        // a load-more that fails lets go of the list, and the header then brings page 1 alone
        host(null);
        BookReaderTest.drag(pull, 100, 350, 100, -350);
        waitFor(() -> list.getTranslationY() == 0);
        host(base);
        Adapter offline = list.getAdapter();
        BookReaderTest.drag(pull, 100, 10, 100, 700);
        waitFor(() -> list.getAdapter() != offline);
        assertEquals(5, list.getAdapter().getCount());

        a.findViewById(R.id.rel_novel_remit_sortord).performClick();
        popup(R.id.RelativeLayout_score).performClick();
        waitFor(() -> first(list).equals("小巷面馆"));
        assertEquals("评分", text(a.getWindow().getDecorView(), R.id.tv_novel_remit_sortord));
        // Choosing score sort changes the first book and saves 2 under sortord.
        assertEquals(2, SPUtils.get(a, "sortord", 0));

        a.findViewById(R.id.rel_novel_remit_classify).performClick();
        ListView level1 = (ListView) popup(R.id.lvall_book_remit_first);
        waitFor(() -> level1.getAdapter() != null);
        // First-level index 2 with second-level position 1 leaves one book, and both choices are
        // saved to preferences.
        level1.performItemClick(level1.getAdapter().getView(2, null, level1), 2, 2);
        ListView level2 = (ListView) popup(R.id.lvall_book_remit_second);
        assertEquals(2, level2.getAdapter().getCount());
        level2.performItemClick(level2.getAdapter().getView(1, null, level2), 1, 1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("沙海孤城", first(list));
        assertEquals("末日废土", text(a.getWindow().getDecorView(), R.id.tv_novel_remit_classify));
        assertEquals(2, SPUtils.get(a, "firstLevelIndex", 0));
        assertEquals(1, SPUtils.get(a, "SecondPosition", 0));
        // a first level without a second one leaves no item of the last choice to pick
        a.findViewById(R.id.rel_novel_remit_classify).performClick();
        ListView again = (ListView) popup(R.id.lvall_book_remit_first);
        waitFor(() -> again.getAdapter() != null);
        // First-level index 3 has no second level, so the second list's adapter is empty; a tap on
        // the popup's outer layout then follows.
        again.performItemClick(again.getAdapter().getView(3, null, again), 3, 3);
        assertEquals(0, ((ListView) popup(R.id.lvall_book_remit_second)).getAdapter().getCount());
        popup(R.id.lin_pop_window).performClick();

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent book = nextStarted(a);
        assertEquals(BookDetailsActivity.class.getName(), opened(book));
        // The first row of the sorted and filtered list opens book 5.
        assertEquals(5, book.getIntExtra("Book_id", 0));
        a.findViewById(R.id.main_header_search).performClick();
        Intent search = nextStarted(a);
        assertEquals(SearchActivity.class.getName(), opened(search));
        // The header's search button opens the search screen with type 0.
        assertEquals(0, search.getIntExtra("type", -1));
    }
}

/*
 * Drives the book-details screen and the rating and comment screen in Robolectric against the stub
 * server, checking shown text, started intents, toasts and the server's own answers read back
 * through api(). Each test opens a book by id through BookReaderTest.start and waits for its title
 * to fill before it clicks anything. Server state carries across the steps of one test: refused
 * actions, the signed-in user and comments created through api() show up once the screen reloads
 * on restart. The text, open, clicked and comments helpers keep view lookups and waits in one
 * place.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.activity.BookDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.CartoonWebViewActivity;
import com.seltadex.fanyu.seltadex.activity.GameActivity;
import com.seltadex.fanyu.seltadex.activity.IWantCommentActivity;
import com.seltadex.fanyu.seltadex.activity.MovieActivity;
import com.seltadex.fanyu.seltadex.activity.ReaderActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * Book details (info, comments, links, the author's camp) and rating or commenting a book;
 * the star mark from a touch.
 */
public class BookDetailsTest extends AppTestBase {

    /**
     * Searches from any root, so the same helper reads rows of the comment list and whole windows;
     * an id that is not a TextView fails with ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts from the window's decor view, so it finds a view anywhere on the activity's screen.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the controller rather than the activity, so tests can later drive pause, stop and
     * restart. The wait on a non-empty title marks that the book-info answer has been bound;
     * without it, assertions would race the network answer.
     */
    private ActivityController<BookDetailsActivity> open(int bookId) {
        ActivityController<BookDetailsActivity> c = BookReaderTest.start(BookDetailsActivity.class, new Intent().putExtra("Book_id", bookId));
        waitFor(() -> text(c.get(), R.id.tv_book_datails_name).length() > 0);
        return c;
    }

    /**
     * Settles first so that any request the click starts can finish. nextStarted takes the next
     * queued intent, so each call consumes one started activity; if the click started nothing, the
     * class check fails with NullPointerException rather than an assertion message.
     */
    private Intent clicked(BookDetailsActivity a, int id, Class<?> opens) {
        a.findViewById(id).performClick();
        settle();
        Intent next = nextStarted(a);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ListView comments(BookDetailsActivity a) {
        return a.findViewById(R.id.mlv_book_comment);
    }

    @Test
    public void detailsShowTheBookAndOpenItsLinks() {
        BookDetailsActivity a = open(1).get();
        assertEquals("雾港灯塔", text(a, R.id.tv_book_datails_name));
        assertEquals("青石", text(a, R.id.AuthorName));
        assertEquals("字数：0.13万", text(a, R.id.tv_book_datails_writer_name));
        assertEquals("点击量：3260", text(a, R.id.tv_book_datails_callback_number));
        assertEquals("4.5", text(a, R.id.tv_score));
        // The star bar's mark must equal the shown score exactly, with a delta of 0.
        assertEquals(4.5f, ((StarBar) a.findViewById(R.id.book_details_starCount)).getStarMark(), 0);
        assertEquals("( 2 )", text(a, R.id.tv_book_comment_num));
        assertEquals("我要评分", text(a, R.id.tv_book_datails_comment_button));
        ListView list = comments(a);
        assertEquals(2, list.getCount());
        assertEquals("守灯人的温柔", text(list.getChildAt(0), R.id.tv_book_comment_title));
        // A click on the second row, position 1, opens the review screen for topic 3, the topic of
        // that comment in the seed data.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent review = nextStarted(a);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(3, review.getIntExtra("topicid", 0));

        Intent read = clicked(a, R.id.bookreaderbtn, ReaderActivity.class);
        // The reader gets the book's id and source as strings from the book info, not the app's
        // numeric id 1.
        assertEquals("1003814670", read.getStringExtra("bookId"));
        assertEquals("QD", read.getStringExtra("source"));
        Intent rate = clicked(a, R.id.rel_book_datails_i_want_comment, IWantCommentActivity.class);
        // isScore 0 goes with the rating label on the button; the rating test shows that a later
        // launch hides the star row.
        assertEquals(0, rate.getIntExtra("isScore", -1));
        assertEquals(1, rate.getIntExtra("Book_id", 0));
        Intent camp = clicked(a, R.id.rel_book_datails_enter_camp_background, WriterCampInfoActivity.class);
        assertEquals(101, camp.getIntExtra("Author_id", 0));
        assertEquals(1, camp.getIntExtra("Team_id", 0));

        // spin-offs: the web pages are only recorded under Robolectric
        MovieActivity movie = launch(MovieActivity.class, clicked(a, R.id.RelativeLayout_movie, MovieActivity.class));
        // The expected address is built with Uri.encode of the title, the same encoding the screen
        // must use for the strings to match.
        assertEquals("http://m.v.baidu.com/search?word=" + Uri.encode("雾港灯塔"),
                shadowOf((WebView) movie.findViewById(R.id.movie_js2java)).getLastLoadedUrl());
        CartoonWebViewActivity cartoon = launch(CartoonWebViewActivity.class, clicked(a, R.id.RelativeLayout_cartoon, CartoonWebViewActivity.class));
        assertEquals("http://m.ac.qq.com/search/result?word=" + Uri.encode("雾港灯塔"),
                shadowOf((WebView) cartoon.findViewById(R.id.wv_js2java)).getLastLoadedUrl());
        GameActivity game = launch(GameActivity.class, clicked(a, R.id.RelativeLayout_game, GameActivity.class));
        assertEquals("游戏", text(game, R.id.tv_main_header_title));
        // The header's user button on the details screen finishes it.
        a.findViewById(R.id.main_header_user).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void authorWithoutACampGetsItActivated() {
        // Book 3's author has no camp yet. The click activates one and shows a toast before
        // opening it, and the api read confirms that the team id passed in the intent now exists
        // on the server.
        BookDetailsActivity a = open(3).get();
        a.findViewById(R.id.rel_book_datails_enter_camp_background).performClick();
        waitFor(() -> "圈子已经激活".equals(getTextOfLatestToast()));
        Intent camp = nextStarted(a);
        assertEquals(WriterCampInfoActivity.class.getName(), camp.getComponent().getClassName());
        assertEquals(102, camp.getIntExtra("Author_id", 0));
        assertTrue(api("action=getTeamInfo&teamid=" + camp.getIntExtra("Team_id", 0), null).contains("林间月的书友圈"));
    }

    @Test
    public void aRefusedLoadOpensNothingUntilTheBookComesOnReturn() {
        // Refused before start, so the very first book-info request fails.
        server.refuse("getBookInfo");
        ActivityController<BookDetailsActivity> c = BookReaderTest.start(BookDetailsActivity.class, new Intent().putExtra("Book_id", 1));
        BookDetailsActivity a = c.get();
        // pd is the screen's progress dialog; once it closes, the failed answer has been handled.
        waitFor(() -> !a.pd.isShowing());
        // no book: its spin-offs have no name to search for
        a.findViewById(R.id.RelativeLayout_movie).performClick();
        a.findViewById(R.id.RelativeLayout_cartoon).performClick();
        // A single null here shows that neither click queued an intent.
        assertNull(nextStarted(a));
        // footer pulls before page 1 has come: page 2 is past the end, then page 1 is asked for
        server.refuse(null);
        MyPullToRefresh pull = a.findViewById(R.id.PullToRefresh_MyListView);
        a.onFooterRefresh(pull);
        waitFor(() -> "没有更多数据了".equals(getTextOfLatestToast()));
        a.onFooterRefresh(pull);
        settle();
        // Neither footer pull fills the list, so the comments stay empty until the lifecycle
        // reload below.
        assertEquals(0, comments(a).getCount());
        // A full pause, stop, restart, start and resume cycle reloads the book, now that the
        // server answers again.
        c.pause().stop().restart().start().resume();
        waitFor(() -> comments(a).getCount() == 2);
        assertEquals("雾港灯塔", text(a, R.id.tv_book_datails_name));
    }

    /** A touch on the star bar at x, as a finger puts it down and lifts it. */
    private static void touch(View v, float x) {
        // Both events share down time t, so the UP belongs to the same gesture as the DOWN. y is
        // 5, and the meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * Only fills the two fields and presses submit; the caller checks the toast or whether the
     * screen finishes.
     */
    private static void fill(IWantCommentActivity w, String title, String content) {
        ((EditText) w.findViewById(R.id.et_i_want_comment_title)).setText(title);
        ((EditText) w.findViewById(R.id.et_i_want_comment_content)).setText(content);
        w.findViewById(R.id.rel_make_true_i_want_comment).performClick();
    }

    @Test
    public void rateThenCommentABook() {
        // Launched directly while signed out: the submit is turned away with the log-in toast.
        fill(launch(IWantCommentActivity.class, new Intent().putExtra("isScore", 0).putExtra("Book_id", 1)), "好书", "很好");
        assertEquals("请登录后，再进行评价吧", getTextOfLatestToast());

        signIn("reader02", "123456");
        ActivityController<BookDetailsActivity> c = open(1);
        BookDetailsActivity a = c.get();
        IWantCommentActivity w = launch(IWantCommentActivity.class, clicked(a, R.id.rel_book_datails_i_want_comment, IWantCommentActivity.class));
        assertEquals(View.VISIBLE, w.findViewById(R.id.rel_i_want_comment_top_background).getVisibility());
        // no mark yet: refused
        fill(w, "灯还亮着", "读完想去看海。");
        assertEquals("请认真填写信息", getTextOfLatestToast());
        // a touch inside the third star gives a whole mark of 3
        View stars = w.findViewById(R.id.iv_i_want_comment_start);
        // The x value lands 2.2 star widths in, inside the third star. If STAR_COUNT were 5 and
        // the width 500, x would be 220, inside the third star's span of 200 to 300, and the mark
        // shown is the whole 3.0.
        touch(stars, stars.getWidth() * 2.2f / StarBar.STAR_COUNT);
        assertEquals("3.0", text(w, R.id.tv_i_want_comment_num));
        // Details goes to the background as it would behind the comment screen, so that the
        // restart below triggers its reload.
        c.pause().stop();
        w.findViewById(R.id.rel_make_true_i_want_comment).performClick();
        waitFor(w::isFinishing);
        assertEquals("评分成功", getTextOfLatestToast());
        // back on the details, reloaded: the new score and count, and a comment button now
        c.restart().start().resume();
        // Two comments become three, and the score goes from 4.5 to 4.0. This fits an average of
        // the marks: (4.5 × 2 + 3) / 3 = 12 / 3 = 4.0.
        waitFor(() -> text(a, R.id.tv_book_comment_num).equals("( 3 )"));
        assertEquals("4.0", text(a, R.id.tv_score));
        assertEquals("评论", text(a, R.id.tv_book_datails_comment_button));

        IWantCommentActivity comment = launch(IWantCommentActivity.class, clicked(a, R.id.rel_book_datails_i_want_comment, IWantCommentActivity.class));
        // Once the book is rated, the star row is hidden, so the only check left is on title and
        // content; empty content is refused.
        assertEquals(View.GONE, comment.findViewById(R.id.rel_i_want_comment_top_background).getVisibility());
        fill(comment, "再读一遍", "");
        assertEquals("请认真填写信息", getTextOfLatestToast());
        fill(comment, "再读一遍", "外婆的钥匙还没用上。");
        waitFor(comment::isFinishing);
        String book = api("action=getBookInfo&bookid=1&pageindex=1&pagesize=10", SyPlatform.GetToken());
        // Read with the signed-in token: the total rises to 4 while the score stays 4.0, so a
        // plain comment counts without changing the score.
        assertTrue(book.contains("\"CommentTotal\":4") && book.contains("\"Score\":4.0") && book.contains("再读一遍"));
    }

    @Test
    public void commentsPageFavouriteAndPageAgainAfterReturning() {
        signIn("reader03", "123456");
        // Nine more comments on top of the two seeded make 11; the first page shows 10.
        for (int i = 1; i <= 9; i++) {
            api("action=createCommentary&bookid=1&title=t" + i + "&content=c&score=0&isscore=1", SyPlatform.GetToken());
        }
        ActivityController<BookDetailsActivity> c = open(1);
        BookDetailsActivity a = c.get();
        ListView list = comments(a);
        assertEquals(10, list.getCount());
        // a refused favourite shows why and is not sent again; then favourite the first comment
        View row = list.getChildAt(0);
        // After the refused favourite and a settle, the count still reads 0, showing the click was
        // not retried.
        server.refuse("addFavorite");
        row.findViewById(R.id.ll_book_comment_collection_count).performClick();
        waitFor(() -> "服务器繁忙，请稍后再试".equals(getTextOfLatestToast()));
        server.refuse(null);
        settle();
        assertEquals("0", text(row, R.id.tv_book_comment_callback_collect));
        row.findViewById(R.id.ll_book_comment_collection_count).performClick();
        waitFor(() -> text(row, R.id.tv_book_comment_callback_collect).equals("1"));
        MyPullToRefresh pull = a.findViewById(R.id.PullToRefresh_MyListView);
        a.onFooterRefresh(pull);
        waitFor(() -> list.getCount() == 11);
        // bound again, the row keeps its favourite
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv_book_comment_callback_collect));
        a.onFooterRefresh(pull);
        waitFor(() -> "没有更多数据了".equals(getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        // open the first comment, favourited on the server, and come back: page 1 again, then
        // the next pull brings page 2
        list.performItemClick(list.getChildAt(0), 0, 0);
        int topic = nextStarted(a).getIntExtra("topicid", 0);
        assertTrue(api("action=getTopicInfo&topicid=" + topic, SyPlatform.GetToken()).contains("\"isFavorite\":1"));
        // Coming back resets paging: page 1 again gives 10 rows, and the next footer pull gives
        // 11.
        c.pause().stop().restart().start().resume();
        waitFor(() -> list.getCount() == 10);
        a.onFooterRefresh(pull);
        waitFor(() -> list.getCount() == 11);
    }
}

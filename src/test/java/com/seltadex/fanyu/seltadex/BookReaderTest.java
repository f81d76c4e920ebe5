/*
 * Robolectric tests of the book reader. ReaderActivity is checked to reopen at the chapter and
 * scroll offset last read, to step between chapters and to take a chapter picked in
 * CatalogueActivity. ReadBookActivity's FlipperLayout is checked to show a chapter page by page
 * with no text lost or repeated. The tests also cover the chapter-info callbacks of QdApi and the
 * expiry of an ACache entry. The touch, frame and screen-reading helpers feed synthetic input and
 * real drawing into the views. The reader tests check their progress against the reading log the
 * server keeps for book CODE.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.BookApi.QdApi;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterCallBack;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.View.BookView;
import com.seltadex.fanyu.seltadex.View.FlipperLayout;
import com.seltadex.fanyu.seltadex.activity.CatalogueActivity;
import com.seltadex.fanyu.seltadex.activity.ReadBookActivity;
import com.seltadex.fanyu.seltadex.activity.ReadBookRecord;
import com.seltadex.fanyu.seltadex.activity.ReaderActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter reader with its table of contents, and the page-flip reader; the
 * chapter answers of QdApi and the expiry of ACache.
 */
public class BookReaderTest extends AppTestBase {

    /**
     * CODE is the book id in the "bookId" extra, in the reading-log query, in the ACache key and
     * in the QdApi calls.
     */
    static final String CODE = "1003814670";

    /** A finger drag over v from (x0, y0) to (x1, y1) in steps, as a user's touch. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // Every event shares the down time t, and event times advance 20 ms per step, so the
        // gesture reads as one steady drag lasting 180 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Eight moves, each i/8 of the way along. Dragging x from 300 to 20, the first move lands
        // at 300 + (−280)·1/8 = 265 and the eighth at exactly 20, so the UP repeats the last
        // point.
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Points the intent at cls and runs setup(), which creates, starts and resumes the activity.
     * The controller is returned so a test can pause, stop and destroy the screen, which is what
     * the next start's saved place depends on.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app.getContext(), cls)).setup();
    }

    private String text(Activity a) {
        // The readerinfo text begins with the chapter title and a newline, which is what the waits
        // match with startsWith.
        return ((TextView) a.findViewById(R.id.readerinfo)).getText().toString();
    }

    private String readLog() {
        // Queries the server for the chapter code recorded for CODE under the signed-in token; the
        // tests look for "info" equal to a chapter id such as 1001.
        return api("action=getChapterCode&bookid=" + CODE, SyPlatform.GetToken());
    }

    @Test
    public void readerOpensLastReadChapterTurnsAndPicksFromContents() {
        signIn("reader01", "123456");
        Intent fromDetails = new Intent().putExtra("bookId", CODE).putExtra("source", "QD");
        // start calls setClass on the intent it is given, so each start gets its own copy of
        // fromDetails.
        ActivityController<ReaderActivity> opened = start(ReaderActivity.class, new Intent(fromDetails));
        waitFor(() -> text(opened.get()).startsWith("第一章 潮声\n"));
        assertTrue(text(opened.get()).contains("雾港的清晨总是从潮声开始。"));
        // Waiting for chapter 1001 in the log before the scroll is set and the screen destroyed
        // makes the reopened reader's choice depend on saved state, not on a load still in flight.
        waitFor(() -> readLog().contains("\"info\":\"1001\""));
        ((ScrollView) opened.get().findViewById(R.id.bookContainer)).setScrollY(338);
        // Destroying after setting scrollY to 338 is what the second start checks: both the
        // chapter and the offset are restored.
        opened.pause().stop().destroy();
        // opened again: at the saved place in the chapter last read
        ActivityController<ReaderActivity> first = start(ReaderActivity.class, new Intent(fromDetails));
        ReaderActivity r = first.get();
        waitFor(() -> text(r).startsWith("第一章 潮声\n") && ((ScrollView) r.findViewById(R.id.bookContainer)).getScrollY() == 338);
        // Next moves to chapter 1002, and the server log must follow before this screen is closed.
        r.findViewById(R.id.tv_reader_next).performClick();
        waitFor(() -> text(r).startsWith("第二章 守灯人"));
        waitFor(() -> readLog().contains("\"info\":\"1002\""));
        first.pause().stop().destroy();

        // opened again: the chapter last read, then the previous one and the table of contents
        ReaderActivity again = start(ReaderActivity.class, new Intent(fromDetails)).get();
        waitFor(() -> text(again).startsWith("第二章 守灯人"));
        again.findViewById(R.id.tv_reader_back).performClick();
        // Going back lands at scroll offset 0, not at the 338 saved earlier for the same chapter.
        waitFor(() -> text(again).startsWith("第一章 潮声") && ((ScrollView) again.findViewById(R.id.bookContainer)).getScrollY() == 0);
        again.findViewById(R.id.tv_reader_catalogue).performClick();
        Intent contents = nextStarted(again);
        // The contents screen is told which chapter is on screen: 1001 after stepping back.
        assertEquals("1001", contents.getStringExtra("currentChapterId"));
        CatalogueActivity cat = launch(CatalogueActivity.class, contents);
        ListView list = cat.findViewById(R.id.ll_catalogue);
        // The contents list starts with 10 chapters, and row 0, the current chapter, has its
        // number drawn in 0xFFC8643B.
        waitFor(() -> list.getCount() == 10);
        TextView current = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_catalogue_section_num);
        assertEquals(0xFFC8643B, current.getCurrentTextColor());
        // An upward drag from y 400 to 50 at the end of the list loads the next page, for 12 rows
        // in all. The second drag finds nothing more, so the count stays 12.
        drag(list, 100, 400, 100, 50);
        waitFor(() -> list.getCount() == 12);
        drag(list, 100, 400, 100, 50);
        settle();
        assertEquals(12, list.getCount());
        // Row 11 is the twelfth chapter. The click finishes the contents screen with result code
        // 2, and that result is handed back to the reader against the original request.
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
        assertTrue(cat.isFinishing());
        assertEquals(2, shadowOf(cat).getResultCode());
        shadowOf(again).receiveResult(contents, 2, shadowOf(cat).getResultIntent());
        // The picked chapter is shown and then logged as 1012.
        waitFor(() -> text(again).startsWith("第十二章 新的守灯人"));
        waitFor(() -> readLog().contains("\"info\":\"1012\""));
        // the place in the book is kept for this user
        assertNotNull(ACache.get(again).getAsObject("book_id_" + CODE + "_reader01"));
    }

    /** A frame of the screen, as the display draws it: Robolectric draws none by itself. */
    private static void draw(Activity a) {
        // Draws the decor view into a window-sized ARGB_8888 bitmap, so work the views do while
        // drawing runs as it would for a real frame.
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * The text on screen: the page on top that is not turned away, up to the last line it draws,
     * after checking that a frame of the screen shows that page alone.
     */
    private static String shown(FlipperLayout f) {
        // screen holds the whole FlipperLayout as drawn. alone will hold just the one page, to
        // prove nothing else shows through.
        Bitmap screen = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap alone = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        f.draw(new Canvas(screen));
        // alone is first filled with the background colour 0xFFF5EED9, so a page drawn over it
        // matches the screen exactly only if no other child is visible.
        alone.eraseColor(0xFFF5EED9);
        // Children are walked from last drawn to first; the first with scrollX 0 is the page on
        // top that has not been turned aside.
        for (int i = f.getChildCount() - 1; i >= 0; i--) {
            if (f.getChildAt(i).getScrollX() == 0) {
                f.getChildAt(i).draw(new Canvas(alone));
                assertTrue("the page shown is covered", alone.sameAs(screen));
                BookView bv = f.getChildAt(i).findViewById(R.id.bookcontent);
                // The bottom y inside the text area is height minus the extended top and bottom
                // padding, minus 1 pixel. The line holding that y is the last line drawn, and the
                // page text runs from 0 to that line's end.
                int last = bv.getLayout().getLineForVertical(
                        bv.getHeight() - bv.getExtendedPaddingTop() - bv.getExtendedPaddingBottom() - 1);
                return bv.getText().subSequence(0, bv.getLayout().getLineEnd(last)).toString();
            }
        }
        // null when every child is scrolled aside.
        return null;
    }

    /** A drag across the page, then the frames that play the turn out and lay out the next page. */
    private void turn(Activity a, FlipperLayout f, float x0, float x1) {
        // Drags at y 200; the tests use x0 > x1 to turn forward and x0 < x1 to turn back.
        drag(f, x0, 200, x1, 200);
        for (int i = 0; i < 3; i++) {
            // Three rounds of moving the shadow clock 600 ms, running the main looper and drawing
            // a frame let the timed turn animation finish and the next page lay out.
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            ShadowLooper.idleMainLooper();
            draw(a);
        }
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageFlipReaderShowsTheWholeChapterOnScreenThenTheNextOne() throws Exception {
        // No intent is passed, so the screen loads its default book.
        ReadBookActivity a = launch(ReadBookActivity.class, null);
        FlipperLayout f = a.findViewById(R.id.container);
        waitFor(() -> f.getChildCount() > 0);
        draw(a);
        settle();
        // The full chapter text is kept as the tag of the last child's bookcontent; its first and
        // last sentences are checked.
        String chapter = (String) f.getChildAt(f.getChildCount() - 1).findViewById(R.id.bookcontent).getTag();
        assertTrue(chapter.startsWith("　　雾港的清晨总是从潮声开始。") && chapter.endsWith("正好和灯塔的台阶一样多。"));
        String page1 = shown(f);
        // A forward turn and then a back turn must return to exactly the first page's text.
        turn(a, f, 300, 20);
        screenshot(a, "reader-page2");
        turn(a, f, 20, 300);
        assertEquals(page1, shown(f));
        // left drags through the chapter: each character on screen once, in order, then the next chapter
        StringBuilder read = new StringBuilder(page1);
        // At most eight forward turns, stopping once the joined pages are as long as the chapter.
        // The equality that follows proves no character was skipped or repeated across page
        // breaks.
        for (int i = 0; i < 8 && read.length() < chapter.length(); i++) {
            turn(a, f, 300, 20);
            read.append(shown(f));
        }
        assertEquals(chapter, read.toString());
        turn(a, f, 300, 20);
        // One more turn crosses into the next chapter. Passing shown(f) as the message prints the
        // screen text if the check fails.
        assertTrue(shown(f), shown(f).startsWith("　　外婆是雾港最后一位守灯人。"));
        turn(a, f, 300, 20);
        assertTrue(shown(f), shown(f).startsWith("　　那天夜里，海面升起了青色的雾。"));
    }

    @Test
    public void chapterAnswersMapped() {
        // One-element arrays and a list give the anonymous callbacks somewhere to write, since
        // they can capture only effectively final locals.
        final ChapterInfo[] info = new ChapterInfo[1];
        final Exception[] error = new Exception[1];
        final ArrayList<Chapter> rows = new ArrayList<>();
        IChapterInfoCallBack cb = new IChapterInfoCallBack() {
            public void onSuccess(ChapterInfo c) {
                info[0] = c;
            }

            public void onError(Exception e) {
                error[0] = e;
            }
        };
        // Chapter 1012 is the last one: its previous id is 1011 and its next id is 0.
        QdApi.init(app.getContext()).getChapterInfoByHandler(CODE, "1012", "QD", cb);
        waitFor(() -> info[0] != null);
        assertEquals(1011, info[0].getPreChapterId());
        assertEquals(0, info[0].getNextChapterId());
        // Chapter 1013 does not exist, so the request ends in onError carrying the server's
        // message.
        QdApi.init(app.getContext()).getChapterInfoByHandler(CODE, "1013", "QD", cb);
        waitFor(() -> error[0] != null);
        assertEquals("章节不存在", error[0].getMessage());
        // an unknown book has no contents
        QdApi.init(app.getContext()).getChaptersByHandler("404", 1, "QD", new IChapterCallBack() {
            public void onSuccess(ArrayList<Chapter> c) {
                rows.addAll(c);
                // info[0] is still set from the first call, so resetting it to null is the signal
                // that this callback ran. An error leaves it set, so the wait below ends only on
                // success.
                info[0] = null;
            }

            public void onError(Exception e) {
            }
        });
        waitFor(() -> info[0] == null);
        assertTrue(rows.isEmpty());
    }

    @Test
    public void cachedEntryExpires() throws InterruptedException {
        ACache cache = ACache.get(app.getContext());
        // The entry is stored with a lifetime of 1; after a real 1100 ms sleep, getAsObject
        // returns null.
        cache.put("place", new ReadBookRecord(), 1);
        assertNotNull(cache.getAsObject("place"));
        Thread.sleep(1100);
        assertNull(cache.getAsObject("place"));
    }
}

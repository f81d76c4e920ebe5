/*
 * Tests of the topic tab of the main screen, with its topic and help lists, and of the my-topics
 * screen with its joined and created lists: their contents, where a row tap leads, and paging with
 * pull-to-refresh. The static helpers open the pages, read rows and pull lists up or down with
 * TopicHelpTest.drag, and TopicHelpTest uses several of them. Failures are made by changing the
 * server address with host(...): null makes requests fail on the network, and leaveWhileLoading
 * points the app at a local socket that answers only after the screen is gone. Topics created with
 * type 4 join the topic list and those with type 3 the help list, so 8 + 3 = 11 and 2 + 10 = 12 in
 * the paging tests.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.TopicActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic and help lists of the main screen's topic tab, and my topics.
 */
public class TopicListsTest extends AppTestBase {

    /** The main screen with its topic tab shown and the topic list loaded. */
    static MainActivity openTopics(AppTestBase t, MainActivity main) {
        // Shows the topic tab, whose pages are built only after this click.
        main.findViewById(R.id.tv_main_tab_topic).performClick();
        // lv_topic may not exist yet right after the click, so the null check comes first;
        // otherwise rows() would fail on a missing view.
        t.waitFor(() -> main.findViewById(R.id.lv_topic) != null && rows(main, R.id.lv_topic) > 0);
        return main;
    }

    /** The help page of the topic tab, with its list loaded. */
    static MainActivity openHelp(AppTestBase t, MainActivity main) {
        main.findViewById(R.id.tv_help_select_other).performClick();
        t.waitFor(() -> rows(main, R.id.lv_help_each_other) > 0);
        // Settling lays out the loaded rows so rowText and clickRow can reach them by child index.
        t.settle();
        return main;
    }

    static int rows(android.app.Activity a, int list) {
        ListView lv = a.findViewById(list);
        // A list whose first load has not come back yet has no adapter, and counts as 0 so waits
        // can poll it.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    static String rowText(android.app.Activity a, int list, int row, int id) {
        // getChildAt counts visible children, not adapter positions, so row 0 is the first row on
        // screen and the row must already be laid out.
        return ((TextView) ((ListView) a.findViewById(list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    static Intent clickRow(AppTestBase t, android.app.Activity a, int list, int row) {
        ListView lv = a.findViewById(list);
        // Taps the child at that index, passing the index as both position and id.
        lv.performItemClick(lv.getChildAt(row), row, row);
        // Gives the intent of the screen the tap started.
        return t.nextStarted(a);
    }

    /** Scrolls the list to its end and pulls the footer of the refresh view around it. */
    static void pullUp(AppTestBase t, android.app.Activity a, int list, int refresh) {
        ListView lv = a.findViewById(list);
        // Selecting the last row scrolls the list to its end, so the upward drag pulls the footer.
        lv.setSelection(lv.getCount() - 1);
        t.settle();
        TopicHelpTest.drag(a.findViewById(refresh), 0, -300);
        // The list springs back to a translation of 0 once the load the pull started has ended.
        t.waitFor(() -> lv.getTranslationY() == 0);
        t.settle();
    }

    @Test
    public void topicListOpensEachKindOfTopicAndReloadsOnAPull() {
        MainActivity main = openTopics(this, launch(MainActivity.class, null));
        // Eight topics before anything is created here, with the search header tagged 1 while the
        // topic page shows.
        assertEquals(8, rows(main, R.id.lv_topic));
        assertEquals(1, main.findViewById(R.id.main_header_search).getTag());
        assertEquals("守灯人的温柔", rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_title));
        assertEquals("小满", rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_name));
        assertEquals("2回复", rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_reply));

        // The first three rows lead to three different screens, each with the extras that screen
        // reads.
        Intent review = clickRow(this, main, R.id.lv_topic, 0);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("topicid", 0));
        Intent card = clickRow(this, main, R.id.lv_topic, 1);
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(4, card.getIntExtra("BbsTopic_id", 0));
        assertEquals("writer01", card.getStringExtra("User_Name"));
        Intent chat = clickRow(this, main, R.id.lv_topic, 2);
        assertEquals(TopicDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(8, chat.getIntExtra("BbsTopic_id", 0));
        assertEquals(30004L, chat.getLongExtra("Tribe_ID", 0));

        // A pull on the header reloads page 1 with what the server holds now.
        signIn("reader03", "123456");
        // The title is encoded because it goes into the query string; with type 4 the new topic
        // joins this list.
        api("action=createTopic&title=" + Uri.encode("新话题") + "&content=c&type=4&gold=0", SyPlatform.GetToken());
        ListView lv = main.findViewById(R.id.lv_topic);
        // The list must be at its top for the downward drag to pull the header.
        lv.setSelection(0);
        settle();
        TopicHelpTest.drag(main.findViewById(R.id.PullToRefresh_topic), 0, 300);
        // The reload brings the new topic first, making 8 + 1 = 9 rows.
        waitFor(() -> rows(main, R.id.lv_topic) == 9 && lv.getTranslationY() == 0);
        settle();
        assertEquals("新话题", rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_title));

        // The help page sets the search type to help posts.
        main.findViewById(R.id.tv_help_select_other).performClick();
        // The help page retags the search header with 4.
        assertEquals(4, main.findViewById(R.id.main_header_search).getTag());
    }

    /** BaseFragment as a pager page: the topic page loads again each time it is shown again. */
    @Test
    public void topicPageLoadsAgainWhenShownAgain() {
        MainActivity main = openTopics(this, launch(MainActivity.class, null));
        signIn("reader03", "123456");
        api("action=createTopic&title=" + Uri.encode("新话题") + "&content=c&type=4&gold=0", SyPlatform.GetToken());
        main.findViewById(R.id.tv_help_select_other).performClick();
        settle();
        // Showing the help page leaves the topic list as it was, still without the new topic.
        assertEquals(8, rows(main, R.id.lv_topic));
        main.findViewById(R.id.tv_topic_select_talk).performClick();
        // Showing the topic page again reloads it, and the new topic appears.
        waitFor(() -> rows(main, R.id.lv_topic) == 9);
        settle();
        assertEquals("新话题", rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_title));
    }

    @Test
    public void anEmptyOrFailedLoadMoreKeepsTheTopicListAndSending() {
        MainActivity main = openTopics(this, launch(MainActivity.class, null));
        pullUp(this, main, R.id.lv_topic, R.id.PullToRefresh_topic);
        // Eight rows are less than a page of ten, so the load-more finds nothing and the list
        // keeps its rows.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(main, R.id.lv_topic));
        assertEquals(View.GONE, main.findViewById(R.id.RelativeLayout_topic_fragment).getVisibility());
        main.findViewById(R.id.rel_send_card_button).performClick();
        // Sending from the topic page starts a screen with Book_id 1.
        assertEquals(1, nextStarted(main).getIntExtra("Book_id", 0));

        // a load-more that fails, then a pull on the header: page 1 again
        host(null);
        pullUp(this, main, R.id.lv_topic, R.id.PullToRefresh_topic);
        host(base);
        ListView lv = main.findViewById(R.id.lv_topic);
        lv.setSelection(0);
        settle();
        TopicHelpTest.drag(main.findViewById(R.id.PullToRefresh_topic), 0, 300);
        waitFor(() -> lv.getTranslationY() == 0);
        settle();
        // The header pull loads page 1 again, the same eight rows.
        assertEquals(8, rows(main, R.id.lv_topic));
    }

    // ---- Lists after a failed load, and screens left while their lists load ----

    /** A pull that fails: on the network when action is null, else the server refuses that action. */
    static void failedPull(AppTestBase t, android.app.Activity a, int list, int refresh, String action, boolean up) {
        // failing runs the pull while the chosen failure is in place.
        failing(t, action, () -> {
            if (up) {
                pullUp(t, a, list, refresh);
            } else {
                pullDown(t, a, list, refresh);
            }
        });
    }

    /** Scrolls the list to its top and pulls the header of the refresh view around it. */
    static void pullDown(AppTestBase t, android.app.Activity a, int list, int refresh) {
        ListView lv = a.findViewById(list);
        lv.setSelection(0);
        t.settle();
        TopicHelpTest.drag(a.findViewById(refresh), 0, 300);
        t.waitFor(() -> lv.getTranslationY() == 0);
        t.settle();
    }

    /** Opens a screen or page while the server holds its answers back, leaves it, then lets them come. */
    static void leaveWhileLoading(AppTestBase t, Supplier<ActivityController<?>> open) throws IOException {
        // Port 0 takes a free port on the loopback address, and the backlog of 50 lets the app's
        // requests queue unanswered until the loop below accepts them.
        try (ServerSocket late = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            host("http://127.0.0.1:" + late.getLocalPort());
            ActivityController<?> c = open.get();
            t.settle();
            // The screen goes through pause, stop and destroy while its requests still wait for
            // answers.
            c.pause().stop().destroy();
            // Each accept waits at most one second, so the loop ends once no request has arrived
            // for a second.
            late.setSoTimeout(1000);
            for (;;) {
                try (Socket s = late.accept()) {
                    // One read of up to 8192 bytes takes in the request before the answer is
                    // written.
                    s.getInputStream().read(new byte[8192]);
                    // Each request gets a 200 with the two-byte body {}, which the destroyed
                    // screen's callbacks then receive.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes());
                } catch (SocketTimeoutException e) {
                    break;
                }
            }
            // Runs whatever the late answers started, still inside the try so the socket closes
            // after.
            t.settle();
        }
        // Points the app back at the test server for later steps.
        host(t.base);
    }

    /**
     * Pages through a list of `total` rows, 11 to 20, whose first load failed: a pull-up loads page 1,
     * a load-more that fails or that the server refuses is asked for again, a refresh that fails keeps
     * the page count, and a refresh after a failed load-more shows page 1 once.
     */
    static void pageAfterFailures(AppTestBase t, android.app.Activity a, int list, int refresh, String action, int total) {
        // The first load failed, so this pull loads page 1 and no more. With total 11: 10, then
        // two failed load-mores, then 11.
        pullUp(t, a, list, refresh);
        assertEquals(10, rows(a, list));
        failedPull(t, a, list, refresh, null, true);
        failedPull(t, a, list, refresh, action, true);
        pullUp(t, a, list, refresh);
        assertEquals(total, rows(a, list));
        // A failed refresh keeps the page count, so the next pull-up asks for page 3, finds
        // nothing and leaves total rows.
        failedPull(t, a, list, refresh, null, false);
        pullUp(t, a, list, refresh);
        assertEquals(total, rows(a, list));
        failedPull(t, a, list, refresh, null, true);
        // After a failed load-more, a refresh shows page 1 once: 10 rows, not 10 plus leftovers.
        pullDown(t, a, list, refresh);
        assertEquals(10, rows(a, list));
    }

    @Test
    public void topicAndHelpPagesAfterFailedLoadsAndWhenLeftWhileLoading() throws IOException {
        signIn("reader03", "123456");
        for (int i = 1; i <= 13; i++) {
            // Topics 1 to 3 get type 4 and the other ten type 3, giving 8 + 3 = 11 topic rows and
            // 2 + 10 = 12 help rows.
            api("action=createTopic&title=n" + i + "&content=c&type=" + (i <= 3 ? 4 : 3) + "&gold=0", SyPlatform.GetToken());
        }
        MainActivity main = launch(MainActivity.class, null);
        // With no host, the topic tab's first load fails; the address is set back before paging
        // starts.
        host(null);
        main.findViewById(R.id.tv_main_tab_topic).performClick();
        settle();
        host(base);
        pageAfterFailures(this, main, R.id.lv_topic, R.id.PullToRefresh_topic, "getTopicList", 11);
        main.findViewById(R.id.tv_help_select_other).performClick();
        settle();
        pageAfterFailures(this, main, R.id.lv_help_each_other, R.id.PullToRefresh_help_eachother, "getTopicList", 12);

        // A second main screen, fully set up, whose topic tab is opened while the server holds its
        // answers back.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        leaveWhileLoading(this, () -> {
            other.get().findViewById(R.id.tv_main_tab_topic).performClick();
            return other;
        });
    }

    @Test
    public void myTopicsAfterFailedOrRefusedLoads() {
        signIn("reader01", "123456");
        // These ten join the three created topics reader01 already has, making thirteen.
        for (int i = 1; i <= 10; i++) {
            api("action=createTopic&title=m" + i + "&content=c&type=4&gold=0", SyPlatform.GetToken());
        }
        // The screen's first loads fail because no host is set while it launches.
        host(null);
        TopicActivity a = launch(TopicActivity.class, null);
        host(base);
        // joined topics, one page: a pull-up loads it; a refused load-more, then a refresh: page 1 once
        pullUp(this, a, R.id.lv_item_my_add_topic, R.id.PullToRefresh_lv_item_my_add_topic);
        // Three joined topics, one page, so the refused load-more below finds no second page to
        // load.
        assertEquals(3, rows(a, R.id.lv_item_my_add_topic));
        failedPull(this, a, R.id.lv_item_my_add_topic, R.id.PullToRefresh_lv_item_my_add_topic, "getMyJoinTopicList", true);
        pullDown(this, a, R.id.lv_item_my_add_topic, R.id.PullToRefresh_lv_item_my_add_topic);
        assertEquals(3, rows(a, R.id.lv_item_my_add_topic));
        a.findViewById(R.id.tv_my_topic_creat).performClick();
        settle();
        // The created list holds 3 + 10 = 13 rows and goes through the same failure steps as the
        // main screen's lists.
        pageAfterFailures(this, a, R.id.lv_item_my_creat_topic, R.id.PullToRefresh__my_creat_topic, "getMyCreateTopicList", 13);
    }

    // ---- end of lists after a failed load ----

    @Test
    public void helpListFavourite() {
        MainActivity main = openHelp(this, openTopics(this, launch(MainActivity.class, null)));
        assertEquals(2, rows(main, R.id.lv_help_each_other));
        assertEquals("求推荐类似《雾港灯塔》的书", rowText(main, R.id.lv_help_each_other, 0, R.id.tv_help_each_other_topic_title));
        ListView lv = main.findViewById(R.id.lv_help_each_other);
        lv.getChildAt(1).findViewById(R.id.ll_collect_background).performClick();
        // Signed out, a favourite tap on a help row only gives a toast.
        assertEquals("您当前未登录，请登录后再操作", ShadowToast.getTextOfLatestToast());

        signIn("reader01", "123456");
        // A fresh main screen after signing in, so its rows hold reader01's favourite state.
        MainActivity signed = openHelp(this, openTopics(this, launch(MainActivity.class, null)));
        View row = ((ListView) signed.findViewById(R.id.lv_help_each_other)).getChildAt(1);
        TextView count = row.findViewById(R.id.tv_hlep_each_other_number);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.ll_collect_background).performClick();
        // Row 1 is topic 7: the first tap adds the favourite, its count goes from 0 to 1 and the
        // icon becomes the clicked one.
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(R.mipmap.collect_clicked, shadowOf(((ImageView) row.findViewById(R.id.iv_recallback_pic)).getDrawable()).getCreatedFromResId());
        assertTrue(api("action=getTopicInfo&topicid=7", SyPlatform.GetToken()).contains("\"FavoriteCount\":1,"));
        // A second tap takes the favourite back and the count returns to 0.
        row.findViewById(R.id.ll_collect_background).performClick();
        waitFor(() -> count.getText().toString().equals("0"));
        assertTrue(api("action=getTopicInfo&topicid=7", SyPlatform.GetToken()).contains("\"isFavorite\":0"));
    }

    @Test
    public void helpListPagingGoesOnAfterComingBackFromAPost() {
        signIn("reader03", "123456");
        for (int i = 1; i <= 10; i++) {
            // Ten new help posts plus the two seeded ones make twelve, more than one page of ten.
            api("action=createTopic&title=help" + i + "&content=c&type=3&gold=0", SyPlatform.GetToken());
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openTopics(this, c.get());
        main.findViewById(R.id.tv_help_select_other).performClick();
        waitFor(() -> rows(main, R.id.lv_help_each_other) == 10);
        pullUp(this, main, R.id.lv_help_each_other, R.id.PullToRefresh_help_eachother);
        // The first page of ten plus page 2 with two rows gives 12.
        assertEquals(12, rows(main, R.id.lv_help_each_other));

        // Open a post and come back: the list and its page stay as they were.
        assertEquals(AssistanceActivity.class.getName(), clickRow(this, main, R.id.lv_help_each_other, 0).getComponent().getClassName());
        // Runs the lifecycle of leaving the main screen for the post and coming back.
        c.pause().stop().restart().start().resume();
        settle();
        pullUp(this, main, R.id.lv_help_each_other, R.id.PullToRefresh_help_eachother);
        // The page count survived the return: the next pull asks for page 3, finds nothing and the
        // list keeps its twelve rows.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(main, R.id.lv_help_each_other));
    }

    @Test
    public void myTopicsJoinedAndCreated() {
        signIn("reader01", "123456");
        TopicActivity a = launch(TopicActivity.class, null);
        // Both lists of the screen load at launch; the wait ends once each has rows.
        waitFor(() -> rows(a, R.id.lv_item_my_add_topic) > 0 && rows(a, R.id.lv_item_my_creat_topic) > 0);
        assertEquals(3, rows(a, R.id.lv_item_my_add_topic));
        assertEquals("新书《竹林剑话》开更啦", rowText(a, R.id.lv_item_my_add_topic, 0, R.id.tv_item_topic_title));
        Intent chat = clickRow(this, a, R.id.lv_item_my_add_topic, 1);
        assertEquals(TopicDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(30004L, chat.getLongExtra("Tribe_ID", 0));

        a.findViewById(R.id.tv_my_topic_creat).performClick();
        settle();
        // The created tab moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.my_topic_viewpager)).getCurrentItem());
        assertEquals(3, rows(a, R.id.lv_item_my_creat_topic));
        assertEquals("求推荐类似《雾港灯塔》的书", rowText(a, R.id.lv_item_my_creat_topic, 0, R.id.tv_item_topic_title));
        Intent help = clickRow(this, a, R.id.lv_item_my_creat_topic, 0);
        assertEquals(AssistanceActivity.class.getName(), help.getComponent().getClassName());
        // Row 0 of the created list is help post 6, and it opens the help detail screen.
        assertEquals(6, help.getIntExtra("BbsTopic_id", 0));
    }
}

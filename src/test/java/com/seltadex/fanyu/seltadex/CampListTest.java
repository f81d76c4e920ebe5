/*
 * Robolectric tests of the camp tab in MainActivity, of MyCampActivity's created and joined lists,
 * and of CreatCampActivity. Static helpers here are shared with CampInfoTest: a vertical drag by
 * dy, row counting and reading, clicks on rows, the token, and checks for failed and repeated
 * pulls. The tests expect lists to load 10 rows a page. A pull-up past the threshold loads the
 * next page and a pull-down reloads page 1. A refused or lost request leaves that same page to be
 * asked for again.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.mobileim.StubChattingActivity;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.CreatCampActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.MyCampActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camp list, my camps and creating a camp; the footer-pull threshold.
 */
public class CampListTest extends AppTestBase {

    /** A finger drag over v by dy pixels (negative: upwards) in steps, as a user's touch. */
    static void drag(View v, int dy) {
        // Starts the touch at the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One move per 20 pixels, with at least 4. A dy of −3000 gives 150 moves 10 ms apart and
        // the UP at t+1510; a dy of 30 gives 4 moves.
        int steps = Math.max(4, Math.abs(dy) / 20);
        for (int i = 1; i <= steps; i++) {
            // Float division spreads dy evenly, so move i sits at dy·i/steps below the start.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static int rows(ListView list) {
        // 0 while the list has no adapter, which is the state before any page has loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so this works for rows that are
        // off screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int position) {
        // The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String token() {
        return SyPlatform.GetToken();
    }

    /**
     * A pull whose request the server refuses (the action given) or, with none, the network
     * loses: the refresh ends, its content back in place.
     */
    static void failedPull(AppTestBase t, View refresh, Runnable pull, String action) {
        // failing is given the action to refuse (null meaning a lost network) and the pull to run.
        // The refresh layout's first child must then be back at translationY 0, with no refresh
        // left showing.
        failing(t, action, pull);
        assertEquals(0f, ((ViewGroup) refresh).getChildAt(0).getTranslationY(), 0f);
    }

    /** Scrolls the list to its end (dy < 0) or top and pulls by dy. */
    static void pull(AppTestBase t, View refresh, ListView list, int dy) {
        // Selecting the last row puts the list at its end for a pull-up, and the first row puts it
        // at the top for a pull-down. settle lets the selection apply before the drag.
        list.setSelection(dy < 0 ? rows(list) - 1 : 0);
        t.settle();
        drag(refresh, dy);
    }

    /**
     * A camp list whose first page failed, with all rows on two pages: a pull-up adds nothing
     * until a pull-down loads page 1; after a pull-up refused or lost, the next asks for the same
     * page, and a pull-down shows page 1 once.
     */
    static void pagesAgainAfterFailures(AppTestBase t, View refresh, ListView list, String action, int all) {
        // A pull-up made after the failed first page must add nothing; only a pull-down loads page
        // 1.
        Runnable up = () -> pull(t, refresh, list, -3000);
        up.run();
        t.settle();
        assertEquals(0, rows(list));
        pull(t, refresh, list, 3000);
        t.waitFor(() -> rows(list) == 10);
        // A refused and then a lost pull-up; the next pull-up still loads page 2, bringing the
        // list to all.
        failedPull(t, refresh, up, action);
        failedPull(t, refresh, up, null);
        up.run();
        t.waitFor(() -> rows(list) == all);
        // A refused pull-up once both pages are shown, then a pull-down back to page 1 alone.
        failedPull(t, refresh, up, action);
        pull(t, refresh, list, 3000);
        t.waitFor(() -> rows(list) == 10);
        failedPull(t, refresh, up, null);
        // After a lost pull-up, a pull-down still shows page 1 once: 10 rows, not 20.
        pull(t, refresh, list, 3000);
        t.settle();
        assertEquals(10, rows(list));
    }

    private MainActivity campTab() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tv_main_tab_camp).performClick();
        // Waits until the tab has created the camp grid and filled at least one row.
        waitFor(() -> main.findViewById(R.id.gridview) != null && rows(main.findViewById(R.id.gridview)) > 0);
        return main;
    }

    @Test
    public void campListSortsOpensAndJoinsHotCamp() {
        signIn("reader03", "123456");
        MainActivity main = campTab();
        ListView list = main.findViewById(R.id.gridview);
        // Four seeded camps, with the author's camp first in the default order; the spinner's
        // second order puts another camp at row 1.
        assertEquals(4, rows(list));
        assertEquals("青石的书友圈", rowText(list, 0, R.id.name));
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> rowText(list, 1, R.id.name).equals("科幻漫游者"));
        // Row 0, the author's camp, opens WriterCampInfoActivity; row 1 opens CampInfoActivity for
        // team 3.
        clickRow(list, 0);
        assertEquals(WriterCampInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        clickRow(list, 1);
        Intent open = nextStarted(main);
        assertEquals(CampInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("Team_id", 0));
        // a hot camp: the tap joins its group chat and the camp counts the user as a member
        RecyclerView hot = main.findViewById(R.id.ii_recyclerview);
        // Waits for at least two hot-camp cards before tapping the second one.
        waitFor(() -> hot.getChildCount() > 1);
        hot.getChildAt(1).findViewById(R.id.relativelayout).performClick();
        assertEquals(StubChattingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        waitFor(() -> api("action=getTeamInfo&teamid=3", token()).contains("\"isJoinTeam\":1"));
        assertTrue(api("action=getTeamInfo&teamid=3", token()).contains("\"UserCount\":2"));
    }

    @Test
    public void campListPagesByFooterPullPastThreshold() {
        signIn("reader01", "123456");
        // Eight new camps on top of the seeded four make 12: a first page of 10 and a second of 2.
        for (int i = 0; i < 8; i++) {
            api("action=createTeam&TeamName=camp" + i, token());
        }
        MainActivity main = campTab();
        ListView list = main.findViewById(R.id.gridview);
        View pull = main.findViewById(R.id.MyPullToRefresh_camp);
        assertEquals(10, rows(list));
        // at the end of the list, a pull short of the threshold loads nothing; one past it loads page 2
        main.findViewById(R.id.my_camp_PullableScrollView).scrollTo(0, 100000);
        int threshold = (int) (PullToRefresh.PULL_DISTANCE_DP * main.getResources().getDisplayMetrics().density);
        // With the list scrolled to its end, an upward pull 10 pixels short of the threshold keeps
        // 10 rows, and one 10 pixels past loads page 2.
        drag(pull, -(threshold - 10));
        settle();
        assertEquals(10, rows(list));
        drag(pull, -(threshold + 10));
        waitFor(() -> rows(list) == 12);
        // The toasts are cleared so the wait matches only the toast of this pull, which finds no
        // more camps.
        ShadowToast.reset();
        drag(pull, -2000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list));
        // showing the tab again reloads page 1; the next pull loads page 2 again
        main.findViewById(R.id.tv_main_tab_home).performClick();
        // Showing the tab again reloads page 1 and resets paging, so the next pull asks for page 2
        // again.
        main.findViewById(R.id.tv_main_tab_camp).performClick();
        waitFor(() -> rows(list) == 10);
        drag(pull, -2000);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void campListAfterFailedLoadsAndLeavingEarly() {
        // the screen left before the hot camps come
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        left.get().findViewById(R.id.tv_main_tab_camp).performClick();
        // Running the pending transactions makes the camp tab start its loads before the screen is
        // destroyed. The later settle lets those loads finish against the gone screen before the
        // rest of the test.
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.pause().stop().destroy();
        settle();
        signIn("reader01", "123456");
        for (int i = 0; i < 8; i++) {
            api("action=createTeam&TeamName=camp" + i, token());
        }
        // no first page: a pull adds nothing, until showing the tab again loads page 1
        server.refuse("getTeamList");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tv_main_tab_camp).performClick();
        settle();
        server.refuse(null);
        ListView list = main.findViewById(R.id.gridview);
        View pull = main.findViewById(R.id.MyPullToRefresh_camp);
        // With no first page, a pull-up adds nothing.
        drag(pull, -3000);
        settle();
        assertEquals(0, rows(list));
        main.findViewById(R.id.tv_main_tab_home).performClick();
        main.findViewById(R.id.tv_main_tab_camp).performClick();
        waitFor(() -> rows(list) == 10);
        // Scrolled to the end, so the pulls below are pull-ups for page 2.
        main.findViewById(R.id.my_camp_PullableScrollView).scrollTo(0, 100000);
        // a page refused, then lost: each pull ends, and the next asks for page 2 again
        failedPull(this, pull, () -> drag(pull, -3000), "getTeamList");
        failedPull(this, pull, () -> drag(pull, -3000), null);
        drag(pull, -3000);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void myCampsPageAgainAfterFailedLoads() {
        signIn("reader02", "123456");
        for (int i = 0; i < 9; i++) {
            api("action=createTeam&TeamName=j" + i, token());
        }
        // Collects the ids of the nine camps reader02 made; a page size of 20 returns them all at
        // once.
        Matcher ids = Pattern.compile("\"Team_id\":(\\d+)").matcher(api("action=getMyCreateTeamList&pageindex=1&pagesize=20", token()));
        signIn("reader01", "123456");
        while (ids.find()) {
            // reader01 joins each of reader02's camps, then creates ten camps of its own. The
            // totals, 11 created and 12 joined, are what the helper calls below pass as all.
            api("action=updateTeamJoinUserCount&strtype=add&teamid=" + ids.group(1), token());
        }
        for (int i = 0; i < 10; i++) {
            api("action=createTeam&TeamName=c" + i, token());
        }
        // Launching with the host unset makes the first page of both lists fail, the start state
        // that pagesAgainAfterFailures expects.
        host(null);
        MyCampActivity my = launch(MyCampActivity.class, null);
        host(base);
        pagesAgainAfterFailures(this, my.findViewById(R.id.PullToRefresh_mycreat_camp), my.findViewById(R.id.gv_my_creat_camp), "getMyCreateTeamList", 11);
        pagesAgainAfterFailures(this, my.findViewById(R.id.PullToRefresh_gv_my_join_camp), my.findViewById(R.id.gv_my_join_camp), "getMyJoinTeamList", 12);
    }

    @Test
    public void myCampsListCreatedAndJoinedAndQuit() {
        signIn("reader01", "123456");
        MyCampActivity my = launch(MyCampActivity.class, null);
        ListView created = my.findViewById(R.id.gv_my_creat_camp);
        ListView joined = my.findViewById(R.id.gv_my_join_camp);
        // reader01 has created 1 camp and joined 2.
        waitFor(() -> rows(created) == 1 && rows(joined) == 2);
        assertEquals("夜读俱乐部", rowText(created, 0, R.id.tv_item_mycamp_name));
        // the creator cannot quit the own camp
        created.getChildAt(0).findViewById(R.id.ll_item_quite_camp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "圈主不能退出自己的圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(created));
        // Shows the joined list, then waits for two laid-out children, since getChildAt only
        // reaches rows on screen.
        my.findViewById(R.id.tv_my_topic_add_camp).performClick();
        assertEquals("美食与小说", rowText(joined, 1, R.id.tv_item_mycamp_name));
        waitFor(() -> joined.getChildCount() == 2);
        joined.getChildAt(1).findViewById(R.id.ll_item_quite_camp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> rows(joined) == 1);
        assertEquals("已退出该圈子", ShadowToast.getTextOfLatestToast());
        // After quitting, team 4 reports the user as not joined.
        assertTrue(api("action=getTeamInfo&teamid=4", token()).contains("\"isJoinTeam\":0"));
    }

    @Test
    public void createCampNeedsLoginNameAndDescThenListReloads() {
        MainActivity main = campTab();
        main.findViewById(R.id.rel_creat_camp_button).performClick();
        Intent request = nextStarted(main);
        CreatCampActivity create = launch(CreatCampActivity.class, request);
        TextView name = create.findViewById(R.id.et_creat_camp_name);
        TextView desc = create.findViewById(R.id.et_creat_camp_desc);
        View send = create.findViewById(R.id.rel_creat_camp_send);
        // The checks run in order: signed in, name, then description. The name of the seeded camp
        // is then refused as taken, and the screen stays open.
        send.performClick();
        assertEquals("请登录后，再创建圈子吧", ShadowToast.getTextOfLatestToast());
        signIn("reader02", "123456");
        send.performClick();
        assertEquals("圈子名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("夜读俱乐部");
        send.performClick();
        assertEquals("圈子简介不能为空", ShadowToast.getTextOfLatestToast());
        desc.setText("每周共读一本书");
        send.performClick();
        waitFor(() -> "该圈子名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        name.setText("书虫小组");
        send.performClick();
        waitFor(create::isFinishing);
        // Success finishes the screen with result code 1500.
        assertEquals(1500, shadowOf(create).getResultCode());
        // the camp holds the id of the group chat created for it
        assertTrue(api("action=getMyCreateTeamList&pageindex=1&pagesize=10", token())
                .matches("(?s).*\"TeamName\":\"书虫小组\".*\"Tribe_ID\":[1-9]\\d{6}.*"));
        // Handing 1500 back to the camp tab reloads it, and the list grows from 4 to 5 with the
        // new camp.
        shadowOf(main).receiveResult(request, 1500, null);
        waitFor(() -> rows(main.findViewById(R.id.gridview)) == 5);
    }
}

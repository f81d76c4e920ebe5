/*
 * Tests of the help-post screens: the detail screen that pages replies, takes replies and
 * favourites and deletes replies and the post, and the screen that creates a help post with a gold
 * reward. Each test drives the real activities through Robolectric with clicks, text input and
 * synthetic drags, then checks both the views and what the server reports through api(). The
 * static helpers drag, text and toastOf are also used by TopicListsTest, while loadMore, reply and
 * rows work on AssistanceActivity only. Topic 6 starts with two replies, which is why thirteen
 * added replies give fifteen.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.CreatHelpOtherActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help posts: the detail screen (replies with paging, reply, favourite, deletes) and a new post
 * with gold.
 */
public class TopicHelpTest extends AppTestBase {

    /** A drag of the finger across v by (dx, dy), from the edge it moves away from. */
    static void drag(View v, float dx, float dy) {
        // Every event below shares this down time, so the views see one gesture that lasts 120 ms.
        long t = SystemClock.uptimeMillis();
        // The start point sits 10 px inside the edge the finger leaves: a leftward drag starts at
        // width - 10, a rightward one at 10, a vertical one at mid-width, and an upward drag
        // starts at height - 10. For dy = -300 on an 800 px view, y runs from 790 to 490.
        float x = dx < 0 ? v.getWidth() - 10 : dx > 0 ? 10 : v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each covering a tenth of the distance, so the pull grows
            // smoothly instead of jumping.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Gives the current text of the TextView with that id as a String.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks v and waits for the toast that answers it. */
    static String toastOf(AppTestBase t, View v) {
        // Clearing earlier toasts makes the wait below end on the toast this click causes, not on
        // a leftover one.
        ShadowToast.reset();
        v.performClick();
        t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the help detail to its end and pulls the footer, as a user loads more replies. */
    private void loadMore(AssistanceActivity a) {
        ScrollView scroll = a.findViewById(R.id.psv_help_pullablescrollview);
        // The pull below starts at the bottom edge, so the content is scrolled to its end first.
        scroll.fullScroll(View.FOCUS_DOWN);
        drag(a.findViewById(R.id.PullToRefresh_MyListView_assistance), 0, -300);
        // A translation of 0 means the pulled view has sprung back, which happens once the load it
        // started has finished.
        waitFor(() -> scroll.getTranslationY() == 0);
        settle();
    }

    /** Writes a reply through the popup of the reply bar, and gives the toast that answers it. */
    private String reply(AssistanceActivity a, String content) {
        a.findViewById(R.id.tv_assiatance_comment).performClick();
        // The click opens a popup window, and the latest one the shadow application recorded is
        // that reply popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_popup_comment)).setText(content);
        return toastOf(this, popup.getContentView().findViewById(R.id.tv_popup_comment));
    }

    /**
     * Counts the adapter rows of the reply list, not the rows laid out on screen; it gives 0
     * before an adapter is set.
     */
    private int rows(AssistanceActivity a) {
        return TopicListsTest.rows(a, R.id.list_collection);
    }

    @Test
    public void repliesPageAndAReplyStartsThePagingAgain() {
        signIn("reader02", "123456");
        String token = SyPlatform.GetToken();
        // Together with the two replies topic 6 already has, this makes fifteen, one more than a
        // page of ten plus five.
        for (int i = 1; i <= 13; i++) {
            api("action=addPost&topicid=6&postid=0&content=reply" + i, token);
        }
        AssistanceActivity a = launch(AssistanceActivity.class, new Intent().putExtra("BbsTopic_id", 6));
        // Only the first page of ten arrives at launch.
        waitFor(() -> rows(a) == 10);
        assertEquals("小满", text(a, R.id.tv_title_nickname));
        assertEquals("求推荐类似《雾港灯塔》的书", text(a, R.id.tv_title_title));
        assertEquals("评论(15)", text(a, R.id.tv_assistance_comment_count));
        assertEquals(10, rows(a));

        loadMore(a);
        // Page 2 adds the remaining five: 10 + 5 = 15.
        assertEquals(15, rows(a));
        // The labels stay the poster's and the title after a later page.
        assertEquals("小满", text(a, R.id.tv_title_nickname));
        assertEquals("求推荐类似《雾港灯塔》的书", text(a, R.id.tv_title_title));

        assertEquals("评论成功", reply(a, "再推荐一本《竹林剑话》"));
        // The count label updates once the reply is stored, going from 15 to 16.
        waitFor(() -> text(a, R.id.tv_assistance_comment_count).equals("评论(16)"));
        // After a reply the list holds page 1 again, ten rows, rather than the fifteen shown
        // before.
        assertEquals(10, rows(a));
        // After the reload of page 1, the next pull brings page 2 with the new reply last.
        loadMore(a);
        assertEquals(16, rows(a));
        ListView list = a.findViewById(R.id.list_collection);
        // Adapter position 15 is the sixteenth and last reply, built here directly because it may
        // not be laid out on screen.
        View last = list.getAdapter().getView(15, null, list);
        assertEquals("再推荐一本《竹林剑话》", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        // The reply row shows the nickname of reader02, who wrote it.
        assertEquals("阿树", ((TextView) last.findViewById(R.id.tv_reply)).getText().toString());

        loadMore(a);
        // Sixteen replies fill pages 1 and 2, so a third pull finds nothing and only a toast
        // answers.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rows(a));
        // On the server, page 2 with size 10 holds replies 11 to 16, the new one among them.
        assertTrue(api("action=getReplyList&pageindex=2&pagesize=10&topicid=6", null).contains("再推荐一本《竹林剑话》"));
    }

    @Test
    public void favouriteAndDeletesOfOwnReplyAndPostFromTheHelpList() {
        // Signed out: the favourite is refused, an empty reply is refused, no delete is offered.
        AssistanceActivity a = launch(AssistanceActivity.class, new Intent().putExtra("BbsTopic_id", 6));
        // With nobody signed in the post's delete button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_assistance_delete).getVisibility());
        a.findViewById(R.id.ll_assistance_add_collection_background).performClick();
        assertEquals("您尚未登录,请先登录", ShadowToast.getTextOfLatestToast());
        // An empty reply is answered with a toast before anything is sent.
        assertEquals("输入的内容不能为空", reply(a, ""));

        signIn("reader01", "123456");
        String token = SyPlatform.GetToken();
        // Opens the help list of the main screen and then row 0, topic 6, so the detail screen
        // gets the same intent as from a real tap.
        MainActivity main = TopicListsTest.openHelp(this, TopicListsTest.openTopics(this, launch(MainActivity.class, null)));
        Intent open = TopicListsTest.clickRow(this, main, R.id.lv_help_each_other, 0);
        AssistanceActivity own = launch(AssistanceActivity.class, open);
        waitFor(() -> rows(own) == 2);
        // The favourite count starts at 1, and each tap below toggles reader01's favourite,
        // raising it to 2 and lowering it back to 1.
        assertEquals("1", text(own, R.id.tv_collect));
        own.findViewById(R.id.ll_assistance_add_collection_background).performClick();
        waitFor(() -> text(own, R.id.tv_collect).equals("2"));
        assertTrue(api("action=getTopicInfo&topicid=6", token).contains("\"isFavorite\":1"));
        own.findViewById(R.id.ll_assistance_add_collection_background).performClick();
        waitFor(() -> text(own, R.id.tv_collect).equals("1"));
        assertTrue(api("action=getTopicInfo&topicid=6", token).contains("\"FavoriteCount\":1,"));

        // Only the poster's own reply offers a delete.
        assertEquals("评论成功", reply(own, "谢谢大家的推荐"));
        waitFor(() -> rows(own) == 3);
        // Lays out the three reply rows so getChildAt below can reach them.
        settle();
        ListView list = own.findViewById(R.id.list_collection);
        assertEquals(3, list.getChildCount());
        // Row 0 is someone else's reply, so it offers no delete; row 2 is reader01's own new
        // reply.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_assistance_delet).getVisibility());
        list.getChildAt(2).findViewById(R.id.iv_assistance_delet).performClick();
        // The delete asks first: the tap opens a dialog, and the toast only comes after its
        // confirm button is clicked.
        assertEquals("删除成功", toastOf(this, ShadowDialog.getLatestDialog().findViewById(R.id.confirm)));
        assertEquals(2, rows(own));
        assertEquals("2", text(own, R.id.tv_reply_count));
        assertTrue(!api("action=getReplyList&pageindex=1&pagesize=10&topicid=6", token).contains("谢谢大家的推荐"));

        // after a load-more, deleting the post still asks first
        loadMore(own);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_assistance_delete).getVisibility());
        own.findViewById(R.id.tv_assistance_delete).performClick();
        assertEquals("删除成功", toastOf(this, ShadowDialog.getLatestDialog().findViewById(R.id.confirm)));
        // Result code 2000 tells the screen that opened this one that the post was deleted.
        assertEquals(2000, shadowOf(own).getResultCode());
        assertTrue(own.isFinishing());
        assertTrue(api("action=getTopicInfo&topicid=6", token).contains("该话题不存在"));
        // The help list drops the deleted post.
        shadowOf(main).receiveResult(open, 2000, null);
        settle();
        assertEquals(1, TopicListsTest.rows(main, R.id.lv_help_each_other));
        assertEquals("科幻入门读什么好？", TopicListsTest.rowText(main, R.id.lv_help_each_other, 0, R.id.tv_help_each_other_topic_title));
    }

    /** A favourite tap after the help post failed to load does nothing. */
    @Test
    public void favouriteBeforeThePostLoadedDoesNothing() {
        signIn("reader03", "123456");
        // With reply loading refused, the detail screen never gets the post, so the favourite tap
        // has nothing to act on.
        server.refuse("getReplyList");
        AssistanceActivity a = launch(AssistanceActivity.class, new Intent().putExtra("BbsTopic_id", 6));
        a.findViewById(R.id.ll_assistance_add_collection_background).performClick();
        settle();
        // The server still shows no favourite for reader03 on topic 6.
        assertTrue(api("action=getTopicInfo&topicid=6", SyPlatform.GetToken()).contains("\"isFavorite\":0"));
    }

    @Test
    public void newHelpPostOffersGoldFromTheBalance() {
        MainActivity main = TopicListsTest.openHelp(this, TopicListsTest.openTopics(this, launch(MainActivity.class, null)));
        main.findViewById(R.id.rel_send_card_button_help_eachother).performClick();
        // The send button starts the create screen, and this is the intent it used.
        Intent create = nextStarted(main);
        CreatHelpOtherActivity c = launch(CreatHelpOtherActivity.class, create);
        ((EditText) c.findViewById(R.id.et_creat_help_title)).setText("求一本适合通勤读的短篇");
        ((EditText) c.findViewById(R.id.et_creat_help_content)).setText("地铁上二十分钟，想读完整的小故事。");
        View send = c.findViewById(R.id.rel_creat_help_send);
        send.performClick();
        // Signed out, the post is refused before any field is checked.
        assertEquals("请登录后，再发布互助吧", ShadowToast.getTextOfLatestToast());

        signIn("reader03", "123456");
        send.performClick();
        // With title and content set, an empty gold field is the next refusal.
        assertEquals("悬赏金币不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_creat_help_gold)).setText("30");
        // Thirty gold is more than reader03's balance of 20.
        assertEquals("金币不足", toastOf(this, send));
        ((EditText) c.findViewById(R.id.et_creat_help_gold)).setText("15");
        assertEquals("发布成功", toastOf(this, send));
        // Result code 1500 reports a new post to the screen that started this one.
        assertEquals(1500, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        shadowOf(main).receiveResult(create, 1500, null);
        // The two seeded help posts plus the new one make three rows.
        waitFor(() -> TopicListsTest.rows(main, R.id.lv_help_each_other) == 3);
        settle();
        assertEquals("求一本适合通勤读的短篇", TopicListsTest.rowText(main, R.id.lv_help_each_other, 0, R.id.tv_help_each_other_topic_title));
        // The server stored the 15 gold as the post's reward.
        assertTrue(api("action=getTopicList&pageindex=1&pagesize=10&type=h&seltxt=", null).contains("\"Gold\":15,"));
        // 5 of reader03's 20 gold are left.
        assertEquals("金币不足", toastOf(this, send));
    }
}

/*
 * Exercises the post screen, CardDetailsActivity: photos, the favourite, thumbs-up and follow
 * toggles, replies and their deletion, the signed-out gate, and refresh and paging of replies.
 * Most tests open it through open, which waits for the reply list's adapter, then act by clicks,
 * by send, and by dragging the pull view, where a positive drag reloads page 1 and a negative one
 * asks for the next page. Server results are checked with api calls, and server.refuse(action)
 * makes that action fail until refuse(null) is called, as the paired calls show.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.BigimageListActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.seltadex.fanyu.seltadex.CampListTest.drag;
import static com.seltadex.fanyu.seltadex.CampListTest.rows;
import static com.seltadex.fanyu.seltadex.CampListTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post of a camp (CardDetailsActivity), opened with the extras the camp passes.
 */
public class CampPostTest extends AppTestBase {

    /**
     * The extras are those the camp passes; waiting for the adapter lets callers count replies
     * without racing the first load.
     */
    private CardDetailsActivity open(int topic, String user, String nick) {
        Intent intent = new Intent().putExtra("User_Name", user).putExtra("NickName", nick)
                .putExtra("UserPhoto", "/upload/usersimage/u4.png").putExtra("BbsTopic_id", topic);
        CardDetailsActivity card = launch(CardDetailsActivity.class, intent);
        waitFor(() -> ((ListView) card.findViewById(R.id.my_lsv_card_detail_reback)).getAdapter() != null);
        return card;
    }

    /**
     * Reads a TextView's text as a String; a view of another type fails with ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the reply box and taps send; an empty string is passed too, to reach the empty-reply
     * check.
     */
    private static void send(CardDetailsActivity card, String reply) {
        ((TextView) card.findViewById(R.id.et_card_detail_write_text)).setText(reply);
        card.findViewById(R.id.iv_send_comment_card).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postShowsPhotosAndTogglesFavouriteThumbsUpAndFollow() {
        signIn("reader02", "123456");
        // Topic 4 is writer01's post with two photos and one reply.
        CardDetailsActivity card = open(4, "writer01", "青石");
        assertEquals("新书《竹林剑话》开更啦", text(card, R.id.tv_card_detail_title));
        assertEquals("青石", text(card, R.id.tv_card_detail_creater_name));
        assertEquals("评论(1)", text(card, R.id.tv_card_detail_comment_count));
        ListView photos = card.findViewById(R.id.my_lv_creat_pic);
        assertEquals(2, rows(photos));
        // Row 1 is passed on as picindex 1 together with the whole list of two pictures, so the
        // big-image screen opens on the tapped photo.
        CampListTest.clickRow(photos, 1);
        Intent next = nextStarted(card);
        assertEquals(BigimageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("picindex", 0));
        assertEquals(2, ((List<?>) next.getSerializableExtra("pics")).size());
        card.findViewById(R.id.iv_card_detail_creater_header).performClick();
        assertEquals("writer01", nextStarted(card).getStringExtra("User_Name"));

        // not yet a favourite of reader02, already thumbed up by reader02 (2 thumbs)
        card.findViewById(R.id.rel_card_detail_collect_background).performClick();
        card.findViewById(R.id.rel_card_detail_praise_background).performClick();
        // Both taps go out before any wait, so both requests are in flight together; the favourite
        // count goes 0 to 1, the thumbs 2 to 1, and the server agrees.
        waitFor(() -> text(card, R.id.tv_card_detail_collect_number).equals("1") && text(card, R.id.tv_card_detail_goodnum).equals("1"));
        String topic = api("action=getTopicInfo&topicid=4", token());
        assertTrue(topic.contains("\"isFavorite\":1") && topic.contains("\"isThumbsup\":0"));
        card.findViewById(R.id.rel_card_detail_collect_background).performClick();
        card.findViewById(R.id.rel_card_detail_praise_background).performClick();
        waitFor(() -> text(card, R.id.tv_card_detail_collect_number).equals("0") && text(card, R.id.tv_card_detail_goodnum).equals("2"));
        topic = api("action=getTopicInfo&topicid=4", token());
        assertTrue(topic.contains("\"isFavorite\":0") && topic.contains("\"isThumbsup\":1"));

        // reader02 already follows writer01: the label offers to unfollow, then to follow again
        assertEquals("取消关注", text(card, R.id.tv_card_detail_focus));
        card.findViewById(R.id.rel_del_or_take_care).performClick();
        // the label keeps to one line in its box (native graphics measure the real text)
        waitFor(() -> text(card, R.id.tv_card_detail_focus).equals(" 关\t\t\t注 ")
                && ((TextView) card.findViewById(R.id.tv_card_detail_focus)).getLineCount() == 1);
        assertTrue(api("action=getNickNameByUserName&username=writer01", token()).contains("\"isFocus\":0"));
        // a follow the server refuses leaves the label as it is
        server.refuse("focusUser");
        card.findViewById(R.id.rel_del_or_take_care).performClick();
        // settle lets the refused request finish before the check, since a wait for an unchanged
        // label would pass at once.
        settle();
        assertEquals(" 关\t\t\t注 ", text(card, R.id.tv_card_detail_focus));
        // With the refusal lifted the same tap goes through and the label turns back.
        server.refuse(null);
        card.findViewById(R.id.rel_del_or_take_care).performClick();
        waitFor(() -> text(card, R.id.tv_card_detail_focus).equals("取消关注"));
        assertTrue(api("action=getNickNameByUserName&username=writer01", token()).contains("\"isFocus\":1"));
    }

    @Test
    public void ownPostRepliesToReplyDeletesReplyAndPost() {
        signIn("reader01", "123456");
        CardDetailsActivity card = open(5, "reader01", "小满");
        ListView replies = card.findViewById(R.id.my_lsv_card_detail_reback);
        // Topic 5 is reader01's own post with two replies, so the follow slot reads 删除.
        assertEquals(2, rows(replies));
        assertEquals("删除", text(card, R.id.tv_card_detail_focus));
        send(card, "");
        // The toast is checked straight after the tap, with no wait.
        assertEquals("不能回复空内容", ShadowToast.getTextOfLatestToast());
        // a reply to writer01's reply
        CampListTest.clickRow(replies, 0);
        assertEquals("回复青石:", ((TextView) card.findViewById(R.id.et_card_detail_write_text)).getHint().toString());
        send(card, "好期待");
        // The count follows the rows: three replies, 评论(3).
        waitFor(() -> rows(replies) == 3 && text(card, R.id.tv_card_detail_comment_count).equals("评论(3)"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The stored text carries the hint's prefix, 回复青石: followed by the typed words.
        assertTrue(api("action=getReplyList&topicid=5&pageindex=1&pagesize=10", token()).contains("\"PostContent\":\"回复青石:好期待\""));
        // a reply to the post itself
        card.findViewById(R.id.rel_card_detail_replay_for_houst).performClick();
        send(card, "顶");
        waitFor(() -> rows(replies) == 4);
        assertTrue(api("action=getReplyList&topicid=5&pageindex=1&pagesize=10", token()).contains("\"PostContent\":\"顶\""));
        // deleting the own reply to the reply
        waitFor(() -> replies.getChildCount() == 4);
        // getChildAt reads laid-out row views, so the wait is on the child count; index 2 is the
        // reply to writer01's reply and index 3 is 顶.
        replies.getChildAt(2).findViewById(R.id.rel_card_detail_comment_delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Removing one of four leaves three rows and 评论(3), and the server no longer lists the
        // deleted text.
        waitFor(() -> rows(replies) == 3 && text(card, R.id.tv_card_detail_comment_count).equals("评论(3)"));
        assertFalse(api("action=getReplyList&topicid=5&pageindex=1&pagesize=10", token()).contains("好期待"));
        // deleting the own post; a delete the server refuses keeps the screen
        server.refuse("delTopic");
        card.findViewById(R.id.rel_del_or_take_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        // A refused delete leaves the activity running; the accepted one below finishes it.
        assertFalse(card.isFinishing());
        server.refuse(null);
        card.findViewById(R.id.rel_del_or_take_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(card::isFinishing);
        // The finished screen reports result code 2500 to its caller, and the server then says the
        // topic does not exist.
        assertEquals(2500, shadowOf(card).getResultCode());
        assertTrue(api("action=getTopicInfo&topicid=5", token()).contains("该话题不存在"));
    }

    @Test
    public void signedOutIsGatedThenRefreshAndPagingOfReplies() {
        CardDetailsActivity card = open(4, "writer01", "青石");
        card.findViewById(R.id.rel_card_detail_collect_background).performClick();
        assertEquals("您当前未登录，请登录后再操作", ShadowToast.getTextOfLatestToast());
        // Resetting between the two gated actions makes the second assertion prove that sending is
        // gated too.
        ShadowToast.reset();
        send(card, "你好");
        assertEquals("您当前未登录，请登录后再操作", ShadowToast.getTextOfLatestToast());
        // Signing in while the screen stays open, then adding ten replies, gives topic 4 eleven:
        // the refresh shows page 1 (10 rows, 评论(11)) and one pull page 2 (11 rows).
        signIn("reader03", "123456");
        for (int i = 0; i < 10; i++) {
            api("action=addPost&topicid=4&postid=0&content=r" + i, token());
        }
        ListView replies = card.findViewById(R.id.my_lsv_card_detail_reback);
        android.view.View pull = card.findViewById(R.id.card_detail_fresh);
        drag(pull, 3000);
        waitFor(() -> rows(replies) == 10 && text(card, R.id.tv_card_detail_comment_count).equals("评论(11)"));
        drag(pull, -3000);
        waitFor(() -> rows(replies) == 11);
        ShadowToast.reset();
        drag(pull, -3000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(replies));
    }

    @Test
    public void replyShowsOnceAtTheEndAfterNoRepliesAndAfterAFullPage() {
        signIn("reader01", "123456");
        // With post 8 deleted, topic 4 starts with no replies, so r1 becomes the only row.
        api("action=delPost&postid=8", token());
        CardDetailsActivity card = open(4, "writer01", "青石");
        ListView replies = card.findViewById(R.id.my_lsv_card_detail_reback);
        send(card, "r1");
        waitFor(() -> rows(replies) == 1);
        // r2 to r10 bring the total to ten, exactly one full page after the refresh.
        for (int i = 2; i <= 10; i++) {
            api("action=addPost&topicid=4&postid=0&content=r" + i, token());
        }
        android.view.View pull = card.findViewById(R.id.card_detail_fresh);
        drag(pull, 3000);
        waitFor(() -> rows(replies) == 10);
        send(card, "r11");
        waitFor(() -> text(card, R.id.tv_card_detail_comment_count).equals("评论(11)"));
        // r11 sits once at index 10, and the next pull adds nothing, so paging does not show it a
        // second time.
        assertEquals(11, rows(replies));
        assertEquals("r11", CampListTest.rowText(replies, 10, R.id.tv_card_detail_comment_content));
        ShadowToast.reset();
        drag(pull, -3000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(replies));
    }

    /** A pull and a reply after a failed first load, and the page of a failed pull comes next. */
    @Test
    public void footerPullsAfterAFailedLoad() {
        signIn("reader03", "123456");
        for (int i = 0; i < 10; i++) {
            api("action=addPost&topicid=4&postid=0&content=r" + i, token());
        }
        // Refusing getReplyList only across the launch makes the first load fail; the screen is
        // launched without open, which would wait on the reply list's adapter.
        server.refuse("getReplyList");
        CardDetailsActivity card = launch(CardDetailsActivity.class, new Intent().putExtra("BbsTopic_id", 4));
        server.refuse(null);
        ListView replies = card.findViewById(R.id.my_lsv_card_detail_reback);
        android.view.View pull = card.findViewById(R.id.card_detail_fresh);
        drag(pull, -3000);
        settle();
        // A pull after the failed first load still leaves the list empty.
        assertEquals(0, rows(replies));
        send(card, "r10");
        // The sent reply brings in page 1, ten rows, while 评论(12) counts the old reply, the ten
        // added and r10.
        waitFor(() -> rows(replies) == 10 && text(card, R.id.tv_card_detail_comment_count).equals("评论(12)"));
        host(null);
        drag(pull, -3000);
        settle();
        host(base);
        // The pull made between host(null) and host(base) got no page, so this one brings page 2's
        // two rows, for 12.
        drag(pull, -3000);
        waitFor(() -> rows(replies) == 12);
    }

    /** A second delete asked before the first is answered removes its own reply. */
    @Test
    public void twoDeletesInFlightRemoveTheirOwnReplies() {
        signIn("reader03", "123456");
        // These two join topic 5's two replies, so rows 2 and 3 are mine1 and mine2.
        api("action=addPost&topicid=5&postid=0&content=mine1", token());
        api("action=addPost&topicid=5&postid=0&content=mine2", token());
        CardDetailsActivity card = open(5, "reader01", "小满");
        ListView replies = card.findViewById(R.id.my_lsv_card_detail_reback);
        waitFor(() -> replies.getChildCount() == 4);
        replies.getChildAt(2).findViewById(R.id.rel_card_detail_comment_delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The second delete is asked for before the first is answered.
        replies.getChildAt(3).findViewById(R.id.rel_card_detail_comment_delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> rows(replies) == 2);
        // settle after the wait lets any late answer land before the count and texts are checked,
        // so a stray removal or re-added row would show.
        settle();
        assertEquals("评论(2)", text(card, R.id.tv_card_detail_comment_count));
        for (int i = 0; i < 2; i++) {
            assertFalse(CampListTest.rowText(replies, i, R.id.tv_card_detail_comment_content).startsWith("mine"));
        }
    }

    /** A reply the server refuses is not shown as sent. */
    @Test
    public void refusedReplyKeepsTheText() {
        signIn("reader03", "123456");
        CardDetailsActivity card = open(4, "writer01", "青石");
        server.refuse("addPost");
        send(card, "第一章真好看");
        // Waiting for any toast and then settling makes the checked toast the last one shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The box keeps the typed text and the count stays at 评论(1).
        assertEquals("第一章真好看", text(card, R.id.et_card_detail_write_text));
        assertEquals("评论(1)", text(card, R.id.tv_card_detail_comment_count));
    }
}

/*
 * Checks the review screen, the chat-topic detail screen and the picture screens by tapping
 * controls and comparing the counts on screen with the server's raw topic JSON. A signed-in
 * thumbs-up or favourite changes both the view and the stored count, and discussing a topic opens
 * the stub chat activity for the topic's tribe. Taps while signed out, and a comment on a topic
 * with tribe 0, are answered with toasts and leave the server counts unchanged. The last test
 * creates a topic from the main screen and follows it to its own group chat.
 */
package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.mobileim.StubChattingActivity;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.BigimageActivity;
import com.seltadex.fanyu.seltadex.activity.BigimageListActivity;
import com.seltadex.fanyu.seltadex.activity.BookDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.CreatTopicActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;

import static com.seltadex.fanyu.seltadex.TopicHelpTest.text;
import static com.seltadex.fanyu.seltadex.TopicHelpTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A review, a chat topic and their pictures: thumbs-up, favourite, discuss in the group chat,
 * the book, the poster's profile, the big picture and the picture pager.
 */
public class TopicDetailTest extends AppTestBase {

    /**
     * Checks the class name of the component in the intent a tap started.
     */
    private void assertStarted(Intent next, Class<?> cls) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    private String topic(int id) {
        // Reads a topic's raw JSON with the current token, so per-user flags such as isThumbsup
        // are those of whoever is signed in.
        return api("action=getTopicInfo&topicid=" + id, SyPlatform.GetToken());
    }

    @Test
    public void reviewFavouriteThumbsUpChatBookAndReviewer() {
        signIn("writer01", "123456");
        ReviewActivity a = launch(ReviewActivity.class, new Intent().putExtra("topicid", 1));
        waitFor(() -> text(a, R.id.tv_review_centent_title).equals("守灯人的温柔"));
        assertEquals("小满", text(a, R.id.tv_review_nick_name));
        assertEquals("雾港灯塔", text(a, R.id.tv_book_name));
        assertEquals("青石", text(a, R.id.tv_author_name));
        // Topic 1 starts with two favourites and two thumbs-ups.
        assertEquals("2", text(a, R.id.tv_review_collect));
        assertEquals("2", text(a, R.id.iv_review_praise_num));

        // The favourite takes the count from 2 to 3, both on screen and in the server's
        // FavoriteCount.
        a.findViewById(R.id.ll_review_favorite_background).performClick();
        waitFor(() -> text(a, R.id.tv_review_collect).equals("3"));
        assertTrue(topic(1).contains("\"FavoriteCount\":3,"));
        // A first tap adds a thumbs-up (2 to 3) and a second removes it (3 to 2), checked against
        // the server each time.
        a.findViewById(R.id.rel_review_praise_background).performClick();
        waitFor(() -> text(a, R.id.iv_review_praise_num).equals("3"));
        assertTrue(topic(1).contains("\"isThumbsup\":1"));
        a.findViewById(R.id.rel_review_praise_background).performClick();
        waitFor(() -> text(a, R.id.iv_review_praise_num).equals("2"));
        assertTrue(topic(1).contains("\"ThumbsupNum\":2,"));

        // Discussing opens the chat for conversation tribe30001 and raises the topic's
        // JoinUserCount to 3.
        a.findViewById(R.id.tv_review_comment).performClick();
        Intent chat = nextStarted(a);
        assertStarted(chat, StubChattingActivity.class);
        assertEquals("tribe30001", chat.getStringExtra("stub_yw_conversation_id"));
        waitFor(() -> topic(1).contains("\"JoinUserCount\":3,"));

        a.findViewById(R.id.rel_book_checkout).performClick();
        Intent book = nextStarted(a);
        assertStarted(book, BookDetailsActivity.class);
        assertEquals(1, book.getIntExtra("Book_id", 0));
        // The round avatar opens the reviewer's profile, reader01.
        a.findViewById(R.id.XCRoundImageView).performClick();
        assertEquals("reader01", nextStarted(a).getStringExtra("User_Name"));
    }

    @Test
    public void chatTopicThumbsUpChatProfileAndBigPicture() {
        signIn("writer01", "123456");
        // Topic 8 is opened with tribe 30004, the value the chat intent must carry.
        TopicDetailActivity a = launch(TopicDetailActivity.class,
                new Intent().putExtra("BbsTopic_id", 8).putExtra("Tribe_ID", 30004L));
        waitFor(() -> text(a, R.id.tv_topic_detail_title).equals("你心中最好看的结局是哪一个？"));
        assertEquals("阿树", text(a, R.id.tv_topic_detail_title_nickname));
        assertEquals("0", text(a, R.id.tv_reply_count_topic_detail_thumbs));
        a.findViewById(R.id.rel_topic_detail_thumbs).performClick();
        // The thumbs-up takes topic 8 from 0 to 1 on screen and on the server.
        waitFor(() -> text(a, R.id.tv_reply_count_topic_detail_thumbs).equals("1"));
        assertTrue(topic(8).contains("\"ThumbsupNum\":1,"));

        a.findViewById(R.id.tv_topic_detail_comment).performClick();
        Intent chat = nextStarted(a);
        assertStarted(chat, StubChattingActivity.class);
        // The chat intent carries the tribe as a long and the topic id as an int, and the topic's
        // JoinUserCount rises to 3.
        assertEquals(30004L, chat.getLongExtra("tribe_id", 0));
        assertEquals(8, chat.getIntExtra("topicId", 0));
        waitFor(() -> topic(8).contains("\"JoinUserCount\":3,"));

        // Tapping the poster's nickname opens BaseDataActivity for reader02.
        a.findViewById(R.id.tv_topic_detail_title_nickname).performClick();
        Intent profile = nextStarted(a);
        assertStarted(profile, BaseDataActivity.class);
        assertEquals("reader02", profile.getStringExtra("User_Name"));

        a.findViewById(R.id.iv_topic_detail_user_header).performClick();
        Intent big = nextStarted(a);
        // The picture intent carries the picture's path as imageurl; the big-picture screen loads
        // it and a tap on the image finishes the screen.
        assertEquals("/upload/topic/p1.png", big.getStringExtra("imageurl"));
        BigimageActivity picture = launch(BigimageActivity.class, big);
        ImageView iv = picture.findViewById(R.id.iv_bigimage);
        waitFor(() -> iv.getDrawable() != null);
        iv.performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void signedOutAndChatlessTopicsAreRefused() {
        // Signed out: the favourite and thumbs-up taps give two different not-signed-in toasts.
        ReviewActivity review = launch(ReviewActivity.class, new Intent().putExtra("topicid", 1));
        waitFor(() -> text(review, R.id.tv_review_centent_title).length() > 0);
        assertEquals("您尚未登录,请先登录", toastOf(this, review.findViewById(R.id.ll_review_favorite_background)));
        assertEquals("您当前未登录，请登录后再操作", toastOf(this, review.findViewById(R.id.rel_review_praise_background)));
        // Topic 9 is opened with tribe 0, and its comment button is answered with a no-comments
        // toast.
        TopicDetailActivity topic = launch(TopicDetailActivity.class,
                new Intent().putExtra("BbsTopic_id", 9).putExtra("Tribe_ID", 0L));
        waitFor(() -> text(topic, R.id.tv_topic_detail_title).length() > 0);
        assertEquals("您当前未登录，请登录后再操作", toastOf(this, topic.findViewById(R.id.rel_topic_detail_thumbs)));
        assertEquals("此话题当前不支持评论", toastOf(this, topic.findViewById(R.id.tv_topic_detail_comment)));
        // None of the refused taps changed the server: topic 1 keeps two favourites and topic 9 no
        // thumbs-ups.
        assertTrue(topic(1).contains("\"FavoriteCount\":2,") && topic(9).contains("\"ThumbsupNum\":0,"));
    }

    @Test
    public void picturePagerOpensAtTheTappedPhoto() {
        CardDetailsActivity card = launch(CardDetailsActivity.class, new Intent().putExtra("BbsTopic_id", 4)
                .putExtra("User_Name", "writer01").putExtra("NickName", "青石").putExtra("UserPhoto", "/upload/usersimage/u4.png"));
        ListView pics = card.findViewById(R.id.my_lv_creat_pic);
        // The card has two pictures; settle before tapping so the list has laid out its rows.
        waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getCount() == 2);
        settle();
        // Tapping the second picture (position 1) opens the pager on index 1 of 2.
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        BigimageListActivity a = launch(BigimageListActivity.class, nextStarted(card));
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        // Once both pages have their images, a drag of 250 along x takes the pager back to photo
        // 0.
        TopicHelpTest.drag(pager, 250, 0);
        settle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newTopicOpensItsOwnGroupChat() {
        MainActivity main = TopicListsTest.openTopics(this, launch(MainActivity.class, null));
        main.findViewById(R.id.rel_send_card_button).performClick();
        Intent create = nextStarted(main);
        CreatTopicActivity c = launch(CreatTopicActivity.class, create);
        View send = c.findViewById(R.id.rel_creat_topic_send);
        // Sending while signed out is refused; after signing in, an empty title is refused next.
        assertEquals("请登录后，再发起话题吧", toastOf(this, send));
        signIn("reader03", "123456");
        assertEquals("标题不能为空", toastOf(this, send));
        ((EditText) c.findViewById(R.id.et_creat_topic_title)).setText("最舍不得的配角");
        ((EditText) c.findViewById(R.id.et_creat_topic_content)).setText("读完一本书，你最想念谁？");
        // A valid topic publishes, sets result code 1500 and finishes the screen.
        assertEquals("发布成功", toastOf(this, send));
        assertEquals(1500, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        // Handing the 1500 result back to the main screen reloads its topic list, now nine rows
        // with the new topic first.
        shadowOf(main).receiveResult(create, 1500, null);
        waitFor(() -> TopicListsTest.rows(main, R.id.lv_topic) == 9);
        settle();
        assertEquals("最舍不得的配角", TopicListsTest.rowText(main, R.id.lv_topic, 0, R.id.tv_item_topic_title));
        Intent detail = TopicListsTest.clickRow(this, main, R.id.lv_topic, 0);
        long tribe = detail.getLongExtra("Tribe_ID", 0);
        // The new topic's tribe id, read from the detail intent, is above 1000000, and the chat it
        // opens is tribe plus that id.
        assertTrue(tribe > 1000000);
        TopicDetailActivity a = launch(TopicDetailActivity.class, detail);
        a.findViewById(R.id.tv_topic_detail_comment).performClick();
        assertEquals("tribe" + tribe, nextStarted(a).getStringExtra("stub_yw_conversation_id"));
    }
}

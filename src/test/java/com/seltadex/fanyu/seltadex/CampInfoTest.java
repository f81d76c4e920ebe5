/*
 * Robolectric tests of the camp screens. CampInfoActivity is checked for its fields and for the
 * screens opened from the creator, the photo and the enter button. WriterCampInfoActivity is
 * checked for its header, works, members, posts and join. Its post list is also tested for paging
 * and for the header-pull threshold. SendCardActivity is tested for its checks before posting and
 * its photo upload. The drag, row and failed-pull helpers come from CampListTest, and the expected
 * values rest on the server's seed data for camps 1 and 2 and author 101.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StubChattingActivity;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.BigimageActivity;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.MemberlistActivity;
import com.seltadex.fanyu.seltadex.activity.SendCardActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.seltadex.fanyu.seltadex.CampListTest.drag;
import static com.seltadex.fanyu.seltadex.CampListTest.failedPull;
import static com.seltadex.fanyu.seltadex.CampListTest.rowText;
import static com.seltadex.fanyu.seltadex.CampListTest.rows;
import static com.seltadex.fanyu.seltadex.CampListTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camp info, the author's camp and a new post in a camp; the header-pull threshold.
 */
public class CampInfoTest extends AppTestBase {

    /**
     * Reads a TextView on activity a by its id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Intent next) {
        // The class name of the screen that nextStarted reports as started.
        return next.getComponent().getClassName();
    }

    private Intent writerCamp() {
        // Author 101's camp, team 1; each launch gets a fresh intent.
        return new Intent().putExtra("Author_id", 101).putExtra("Team_id", 1);
    }

    @Test
    public void campInfoShowsCampOpensCreatorPhotoAndChat() {
        // Launched with nobody signed in, so the join attempted by the enter button below fails.
        CampInfoActivity info = launch(CampInfoActivity.class, new Intent().putExtra("Team_id", 2));
        assertEquals("夜读俱乐部", text(info, R.id.tv_TeamName));
        assertEquals("小满", text(info, R.id.tv_camp_info_team_name));
        assertEquals("2", text(info, R.id.tv_CampInfo));
        assertEquals("80", text(info, R.id.heat_text));
        // Tapping the creator's name opens BaseDataActivity for reader01; tapping the portrait
        // opens BigimageActivity with the camp picture's server path.
        info.findViewById(R.id.uname).performClick();
        Intent next = nextStarted(info);
        assertEquals(BaseDataActivity.class.getName(), started(next));
        assertEquals("reader01", next.getStringExtra("User_Name"));
        info.findViewById(R.id.portrait_default).performClick();
        next = nextStarted(info);
        assertEquals(BigimageActivity.class.getName(), started(next));
        assertEquals("/upload/team/t2.png", next.getStringExtra("imageurl"));
        // signed out, the join fails: the chat still opens and the camp keeps its members
        info.findViewById(R.id.bt_camp_info_enter).performClick();
        // Signed out, the chat opens anyway, and the server still counts 2 members.
        assertEquals(StubChattingActivity.class.getName(), started(nextStarted(info)));
        signIn("reader02", "123456");
        settle();
        assertTrue(api("action=getTeamInfo&teamid=2", token()).contains("\"UserCount\":2"));
        // Signed in as reader02, entering joins the camp, and the count rises from 2 to 3.
        info.findViewById(R.id.bt_camp_info_enter).performClick();
        assertEquals(StubChattingActivity.class.getName(), started(nextStarted(info)));
        waitFor(() -> api("action=getTeamInfo&teamid=2", token()).contains("\"UserCount\":3"));
    }

    @Test
    public void writerCampShowsHeaderWorksMembersPostsAndJoins() {
        signIn("reader03", "123456");
        WriterCampInfoActivity camp = launch(WriterCampInfoActivity.class, writerCamp());
        ListView posts = camp.findViewById(R.id.mylist_circle_condition);
        // Waits for both posts and for the member count text "3成员" before checking the header.
        waitFor(() -> rows(posts) == 2 && text(camp, R.id.tv_writer_camp_info_user_number).equals("3成员"));
        assertEquals("青石的书友圈", text(camp, R.id.tv_writer_info_camp_name));
        assertEquals("青石", text(camp, R.id.tv_writer_info_authorname));
        RecyclerView works = camp.findViewById(R.id.rec_writer_info_production);
        assertEquals(2, works.getAdapter().getItemCount());
        camp.findViewById(R.id.rel_writer_info_camp_people).performClick();
        Intent next = nextStarted(camp);
        assertEquals(MemberlistActivity.class.getName(), started(next));
        assertEquals(1, next.getIntExtra("teamid", 0));
        // Row 1 is topic 5 by reader01, and both reach CardDetailsActivity in the intent.
        CampListTest.clickRow(posts, 1);
        next = nextStarted(camp);
        assertEquals(CardDetailsActivity.class.getName(), started(next));
        assertEquals(5, next.getIntExtra("BbsTopic_id", 0));
        assertEquals("reader01", next.getStringExtra("User_Name"));
        // reader03 joining raises team 1 from 3 to 4 members.
        camp.findViewById(R.id.tv_writer_camp_info_jointeam).performClick();
        assertEquals(StubChattingActivity.class.getName(), started(nextStarted(camp)));
        waitFor(() -> api("action=getTeamInfo&teamid=1", token()).contains("\"UserCount\":4"));
    }

    @Test
    public void writerCampPagesPostsAndReloadsByHeaderPullPastThreshold() {
        signIn("reader01", "123456");
        // Nine posts on top of the seeded two make 11: a first page of 10 and a second of 1, the
        // row counts used below.
        for (int i = 0; i < 9; i++) {
            api("action=createTopic&type=2&teamid=1&title=post" + i + "&content=c", token());
        }
        // nothing loaded: entering a camp's chat and a pull do nothing
        host(null);
        // Both screens are launched with the host unset, so their first loads fail. The host is
        // restored before the taps, which must still start nothing and load no rows.
        WriterCampInfoActivity failed = launch(WriterCampInfoActivity.class, writerCamp());
        CampInfoActivity info = launch(CampInfoActivity.class, new Intent().putExtra("Team_id", 2));
        host(base);
        failed.findViewById(R.id.tv_writer_camp_info_jointeam).performClick();
        info.findViewById(R.id.bt_camp_info_enter).performClick();
        // A drag of −3000 is a pull-up past the end, asking for the next page.
        drag(failed.findViewById(R.id.PullToRefresh_writer_MyListView), -3000);
        settle();
        assertNull(nextStarted(failed));
        assertNull(nextStarted(info));
        assertEquals(0, rows(failed.findViewById(R.id.mylist_circle_condition)));
        WriterCampInfoActivity camp = launch(WriterCampInfoActivity.class, writerCamp());
        ListView posts = camp.findViewById(R.id.mylist_circle_condition);
        View pull = camp.findViewById(R.id.PullToRefresh_writer_MyListView);
        waitFor(() -> rows(posts) == 10);
        // a lost page is asked for again by the next pull
        failedPull(this, pull, () -> drag(pull, -3000), null);
        drag(pull, -3000);
        waitFor(() -> rows(posts) == 11);
        // at the top, a pull short of the threshold keeps the pages; one past it reloads page 1
        int threshold = (int) (PullToRefresh.PULL_DISTANCE_DP * camp.getResources().getDisplayMetrics().density);
        ((ViewGroup) pull).getChildAt(0).scrollTo(0, 0);
        // Scrolled to the top, a pull 10 pixels short keeps both pages (11 rows), and one 10
        // pixels past reloads page 1 alone (10 rows).
        drag(pull, threshold - 10);
        settle();
        assertEquals(11, rows(posts));
        drag(pull, threshold + 10);
        waitFor(() -> rows(posts) == 10);
        // paging goes on after page 1 again
        drag(pull, -3000);
        waitFor(() -> rows(posts) == 11);
        // The toasts are cleared so the wait matches only the no-more-data toast of this last
        // pull, after which the count stays 11.
        ShadowToast.reset();
        drag(pull, -3000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(posts));
    }

    @Test
    public void newPostNeedsLoginTitleContentAndUploadsPhotos() throws Exception {
        WriterCampInfoActivity camp = launch(WriterCampInfoActivity.class, writerCamp());
        camp.findViewById(R.id.iv_writer_camp_add_card).performClick();
        // The request intent is kept so the camp can later be handed this screen's result.
        Intent request = nextStarted(camp);
        SendCardActivity send = launch(SendCardActivity.class, request);
        TextView title = send.findViewById(R.id.et_send_card_title);
        View button = send.findViewById(R.id.rel_send_card_send);
        // The checks run in order: signed in, then title, then content, each with its own toast.
        button.performClick();
        assertEquals("请登录后，再发帖吧", ShadowToast.getTextOfLatestToast());
        signIn("reader02", "123456");
        button.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("雾中城的地图");
        button.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The content holds ?, &, %, + and brackets; the later check proves it is stored
        // unchanged.
        String content = "我画了一张雾中城的地图（1+1层，放大50%）：https://map.example/?city=1&floor=2";
        ((TextView) send.findViewById(R.id.et_send_card_content)).setText(content);
        // a picture picked from the gallery
        send.findViewById(R.id.tv_send_card_add_pic).performClick();
        Intent pick = nextStarted(send);
        // Adding a picture asks for content with ACTION_GET_CONTENT. The reply is the file URI of
        // an 8×8 PNG written to the cache directory.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(send.getCacheDir(), "map.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        LinearLayout pics = send.findViewById(R.id.ll_send_card_pics);
        // After one pick the row holds two children, and the first is an ImageView whose picture
        // is set later, hence the wait.
        assertEquals(2, pics.getChildCount());
        waitFor(() -> ((ImageView) pics.getChildAt(0)).getDrawable() != null);
        // an upload answered by a page that is not JSON fails with a message, and sending again works
        host(base + "/none");
        button.performClick();
        waitFor(() -> "图片上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        host(base);
        button.performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String list = api("action=getAuthorNewTopicList&teamid=1&pageindex=1&pagesize=10", token());
        // The post is stored with its title and a photo path of the form /upload/card/img followed
        // by digits and .png.
        assertTrue(list.matches("(?s).*\"TopicTitle\":\"雾中城的地图\".*\"TopicPhoto\":\"/upload/card/img\\d+\\.png\".*"));
        assertTrue(list.contains("\"TopicContent\":\"" + content + "\""));
        // back on the camp, the list reloads with the new post first
        shadowOf(camp).receiveResult(request, Activity.RESULT_CANCELED, null);
        ListView posts = camp.findViewById(R.id.mylist_circle_condition);
        waitFor(() -> rows(posts) == 3);
        assertEquals("雾中城的地图", rowText(posts, 0, R.id.tv_circle_topictitle));
    }
}

/*
 * Drives the member list (MemberlistActivity) and the user profile (BaseDataActivity) against the
 * test server, checking both what the screens show and, through api calls, what the server kept.
 * Each test first shapes the server data by registering users or creating camps and posts. It then
 * hands the views to helpers from CampListTest and TopicListsTest, which drag, count rows and run
 * the fail-then-retry paging. A launch placed between host(null) and host(base) yields a screen
 * whose first load did not arrive, as the zero-row check in the first test shows.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.MemberlistActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.seltadex.fanyu.seltadex.CampListTest.clickRow;
import static com.seltadex.fanyu.seltadex.CampListTest.drag;
import static com.seltadex.fanyu.seltadex.CampListTest.failedPull;
import static com.seltadex.fanyu.seltadex.CampListTest.rowText;
import static com.seltadex.fanyu.seltadex.CampListTest.rows;
import static com.seltadex.fanyu.seltadex.CampListTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The member list of a camp or a topic, and the profile.
 */
public class CampPeopleTest extends AppTestBase {

    /**
     * Reads a TextView's text as a String; an id whose view is not a TextView fails with
     * ClassCastException instead of giving empty text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Registers user u0..u8 on the server; each then joins, as its own user, with the action given. */
    private void nineUsersJoin(String action) {
        // Each pass registers u0 up to u8 with password "1", takes the token out of the JSON reply
        // with the regex, and makes the given call under that token, so nine different accounts
        // act.
        for (int i = 0; i < 9; i++) {
            Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(api("action=reg&username=u" + i + "&password=1", null));
            // Asserting the match first turns a failed registration into a plain test failure
            // instead of an IllegalStateException from group(1).
            assertTrue(m.find());
            api(action, m.group(1));
        }
    }

    @Test
    public void campMembersFollowReloadAndPage() {
        nineUsersJoin("action=updateTeamJoinUserCount&teamid=1&strtype=add");
        signIn("reader03", "123456");
        // nothing loaded: the creator's follow and picture and a pull do nothing
        host(null);
        MemberlistActivity failed = launch(MemberlistActivity.class, new Intent().putExtra("teamid", 1));
        host(base);
        failed.findViewById(R.id.rl_menber_list_focus).performClick();
        failed.findViewById(R.id.iv_menber_list_user_header).performClick();
        drag(failed.findViewById(R.id.PullToRefresh_menber_MyListView), -3000);
        settle();
        assertNull(nextStarted(failed));
        assertEquals(0, rows(failed.findViewById(R.id.my_lv_menber_list_uesr)));
        MemberlistActivity members = launch(MemberlistActivity.class, new Intent().putExtra("teamid", 1));
        ListView list = members.findViewById(R.id.my_lv_menber_list_uesr);
        View pull = members.findViewById(R.id.PullToRefresh_menber_MyListView);
        // Camp 1 reads 共12人 in the header, while page 1 holds 10 rows and the whole list, after
        // paging, 11, as the no-more-data check at the end pins.
        waitFor(() -> rows(list) == 10);
        assertEquals("青石", text(members, R.id.tv_menber_list_user_name));
        assertEquals("共12人", text(members, R.id.tv_menber_list_usercount));
        assertEquals("关注", text(members, R.id.tv_menber_list_focus));
        members.findViewById(R.id.rl_menber_list_focus).performClick();
        // The toast and the label are waited for together, so the check passes only once the
        // follow answer reached the screen; the api call then shows the server kept it.
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && text(members, R.id.tv_menber_list_focus).equals("取消关注"));
        assertTrue(api("action=getNickNameByUserName&username=writer01", token()).contains("\"isFocus\":1"));
        members.findViewById(R.id.rl_menber_list_focus).performClick();
        waitFor(() -> text(members, R.id.tv_menber_list_focus).equals("关注"));
        assertTrue(api("action=getNickNameByUserName&username=writer01", token()).contains("\"isFocus\":0"));
        // a page refused, then lost: each pull ends, and the next asks for page 2 again
        failedPull(this, pull, () -> drag(pull, -3000), "getUserTeamList");
        failedPull(this, pull, () -> drag(pull, -3000), null);
        drag(pull, -3000);
        // Eleven rows here show the two failed pulls did not move the page counter on: page 2
        // brings the one remaining row.
        waitFor(() -> rows(list) == 11);
        // unfollowing a member reloads page 1; paging then goes on from page 2
        assertEquals("取消关注", rowText(list, 0, R.id.tv_item_menber_list_focus));
        list.getChildAt(0).findViewById(R.id.rl_item_menber_list_focus).performClick();
        // Dropping back to 10 rows shows the unfollow reloaded page 1 instead of patching the row,
        // and row 0 now offers to follow again.
        waitFor(() -> rows(list) == 10 && rowText(list, 0, R.id.tv_item_menber_list_focus).equals("关注"));
        assertTrue(api("action=getNickNameByUserName&username=reader01", token()).contains("\"isFocus\":0"));
        drag(pull, -3000);
        waitFor(() -> rows(list) == 11);
        // Resetting first keeps an older toast from satisfying the wait for the no-more-data
        // message.
        ShadowToast.reset();
        drag(pull, -3000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
    }

    @Test
    public void topicMembersPageTheTopicsList() {
        // Nine posts in topic 8 give nine more participants: the count reads 共11人, page 1 shows 10
        // rows and page 2 the eleventh, u8, who posted last.
        nineUsersJoin("action=addPost&topicid=8&postid=0&content=hi");
        MemberlistActivity members = launch(MemberlistActivity.class, new Intent().putExtra("topicid", 8));
        ListView list = members.findViewById(R.id.my_lv_menber_list_uesr);
        waitFor(() -> rows(list) == 10);
        // The creator block is hidden when the list is opened with topicid instead of teamid.
        assertEquals(View.GONE, members.findViewById(R.id.rel_creat_person_menber_list).getVisibility());
        assertEquals("共11人", text(members, R.id.tv_menber_list_usercount));
        drag(members.findViewById(R.id.PullToRefresh_menber_MyListView), -3000);
        waitFor(() -> rows(list) == 11);
        assertEquals("u8", rowText(list, 10, R.id.tv_item_menber_list_user_name));
    }

    @Test
    public void profileCampsPageAgainAfterFailedLoads() {
        signIn("reader01", "123456");
        // reader01 already has three camps (the profile test below sees three rows), so ten more
        // make the 13 handed to pagesAgainAfterFailures.
        for (int i = 0; i < 10; i++) {
            api("action=createTeam&TeamName=c" + i, token());
        }
        host(null);
        BaseDataActivity profile = launch(BaseDataActivity.class, new Intent().putExtra("User_Name", "reader01"));
        host(base);
        // The camp tab is selected first so its pull view and grid are the ones passed on.
        profile.findViewById(R.id.base_data_camp).performClick();
        CampListTest.pagesAgainAfterFailures(this, profile.findViewById(R.id.PullToRefresh_gv_base_data_camp),
                profile.findViewById(R.id.gv_base_data_camp), "getTeamListByUserName", 13);
    }

    @Test
    public void profileLikesFollowsAndListsPostsAndCamps() {
        signIn("reader02", "123456");
        BaseDataActivity own = launch(BaseDataActivity.class, new Intent().putExtra("User_Name", "reader02"));
        // Waiting for the nickname means the profile has loaded before the follow button is tried
        // on one's own profile.
        waitFor(() -> text(own, R.id.tv_base_base_name).equals("阿树"));
        own.findViewById(R.id.rl_base_data_focus).performClick();
        waitFor(() -> "不能对自己操作".equals(ShadowToast.getTextOfLatestToast()));

        BaseDataActivity profile = launch(BaseDataActivity.class, new Intent().putExtra("User_Name", "reader01"));
        waitFor(() -> text(profile, R.id.tv_base_base_name).equals("小满"));
        assertEquals("LV.3", text(profile, R.id.tv_base_base_lv));
        assertEquals("1", text(profile, R.id.tv_base_data_fans_number));
        // reader02 already thumbs up reader01, so the label offers to undo it and one tap drops
        // the count to 0; following then lifts the fans count from 1 to 2.
        assertEquals("取消点赞", text(profile, R.id.tv_base_data_good));
        profile.findViewById(R.id.rl_base_data_good).performClick();
        waitFor(() -> text(profile, R.id.tv_base_data_good_num).equals("0"));
        assertEquals("赞", text(profile, R.id.tv_base_data_good));
        profile.findViewById(R.id.rl_base_data_focus).performClick();
        waitFor(() -> text(profile, R.id.tv_base_data_fans_number).equals("2"));
        assertEquals("取消关注", text(profile, R.id.tv_base_data_focus));
        String user = api("action=getNickNameByUserName&username=reader01", token());
        assertTrue(user.contains("\"isFocus\":1") && user.contains("\"isThumbsup\":0"));

        // the user's posts, then camps
        ListView posts = profile.findViewById(R.id.lv_base_data_topic);
        // reader01 has three posts, shown as 动态(3); row 2 opens topic 5 in CardDetailsActivity.
        waitFor(() -> rows(posts) == 3);
        assertEquals("动态(3)", text(profile, R.id.base_data_topic_talk));
        clickRow(posts, 2);
        Intent next = nextStarted(profile);
        assertEquals(CardDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("BbsTopic_id", 0));
        profile.findViewById(R.id.base_data_camp).performClick();
        ListView camps = profile.findViewById(R.id.gv_base_data_camp);
        waitFor(() -> rows(camps) == 3);
        // Row 0 opens WriterCampInfoActivity while row 1 opens CampInfoActivity for team 2, so the
        // screen started depends on the camp row.
        clickRow(camps, 0);
        assertEquals(WriterCampInfoActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        clickRow(camps, 1);
        next = nextStarted(profile);
        assertEquals(CampInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Team_id", 0));
    }

    // ---- The profile's posts after a failed load, and when left while they load ----

    @Test
    public void profilePostsAfterFailedLoadsAndWhenLeftWhileLoading() throws IOException {
        signIn("reader01", "123456");
        // With the three posts seen in the test above, ten new ones make the 13 passed on.
        for (int i = 1; i <= 10; i++) {
            api("action=createTopic&title=p" + i + "&content=c&type=4&gold=0", token());
        }
        Intent intent = new Intent().putExtra("User_Name", "reader01");
        host(null);
        BaseDataActivity profile = launch(BaseDataActivity.class, intent);
        host(base);
        TopicListsTest.pageAfterFailures(this, profile, R.id.lv_base_data_topic, R.id.PullToRefresh_lv_base_data_topic, "getNewTopicList", 13);
        // The same intent is reused, so the second activity is reader01's profile again; setup()
        // takes it through create, start and resume before leaveWhileLoading acts on it.
        TopicListsTest.leaveWhileLoading(this, () -> Robolectric.buildActivity(BaseDataActivity.class, intent).setup());
    }
}

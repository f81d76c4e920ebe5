/*
 * Runs every data-manager call of the app (sign-in and people, topics, teams, books and the
 * chapter source) in one ordered test against the test server, and checks fields of each parsed
 * answer. The helpers res and ok turn a callback-style call into a plain return value. res hands
 * the call a callback that stores the answer or the exception, waits for it and rethrows an error
 * as a test failure; ok also requires status 1. The steps build on each other: the signed-in user,
 * earlier writes and earlier counts carry over, so reordering or dropping a step changes the
 * numbers expected later.
 */
package com.seltadex.fanyu.seltadex;

import com.seltadex.fanyu.seltadex.BookApi.QdApi;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterCallBack;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.*;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each manager call, through the app's own managers, against the replacement server; writes are checked by a later read. */
public class ManagerTest extends AppTestBase {

    /** Runs one call and waits for its parsed answer. */
    @SuppressWarnings("unchecked")
    private <T> T res(Consumer<IHttpCallBack<T>> call) {
        // A one-element array lets the anonymous callback write a result the method can read; the
        // slot holds either the answer or an Exception, and null means nothing has arrived yet.
        Object[] got = new Object[1];
        call.accept(new IHttpCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                got[0] = t;
            }

            @Override
            public void onError(Exception e) {
                got[0] = e;
            }
        });
        // The slot stays null until either callback runs, so the wait ends on the first answer of
        // either kind.
        waitFor(() -> got[0] != null);
        // A failed request becomes an AssertionError carrying the exception, so the test stops at
        // this call instead of failing later on a missing value.
        if (got[0] instanceof Exception) {
            throw new AssertionError(got[0]);
        }
        // The cast cannot be checked because T is known only to the caller, which is why the
        // method carries the unchecked suppression.
        return (T) got[0];
    }

    /**
     * On top of res, requires status 1; when the status differs, the assertion message is the
     * response's own status_msg, so a refused call reports the server's text.
     */
    private <T extends BaseRes> T ok(Consumer<IHttpCallBack<T>> call) {
        T r = res(call);
        assertEquals(r.getStatus_msg(), 1, r.getStatus());
        return r;
    }

    /**
     * Reads topic id through getTopicInfo and returns its first info entry; the topic steps use it
     * to read a flag or count back after a write.
     */
    private TopicListRes.InfoBean topic(int id) {
        return this.<TopicListRes>ok(cb -> TopicManager.getTopicInfo(id, cb)).getInfo().get(0);
    }

    /**
     * Same read-back as topic, for one team through getTeamInfo.
     */
    private TeamRes.TeamInfo team(int id) {
        return this.<TeamRes>ok(cb -> TeamManager.getTeamInfo(id, cb)).getInfo().get(0);
    }

    /**
     * Page 1, ten per page, of the replies of one topic; the reply steps count and pick rows from
     * this page.
     */
    private BbsTopicRes replies(int id) {
        return ok(cb -> TopicManager.getReplyList(1, 10, id, cb));
    }

    @Test
    public void everyManagerCallReachesTheServerAndIsParsed() {
        // LoginManager: the session and people
        LoginRes login = ok(cb -> LoginManager.login("reader02", "123456", cb));
        assertEquals("阿树", login.getInfo().getNickName());
        // GetUserInfo takes no callback, so it reports the user the login just left in the
        // manager.
        assertEquals("reader02", LoginManager.GetUserInfo().getUser_Name());
        assertEquals("阿树", this.<UserRes>ok(LoginManager::getUserInfo).getInfo().getNickName());
        ok(cb -> LoginManager.focusUser("reader03", cb));
        // Following reader03 shows up as IsFocus 1 on that user's profile; the cancel that follows
        // brings it back to 0, which the profile read after the thumbs-up confirms.
        assertEquals(1, this.<DataBaseRes>ok(cb -> LoginManager.getNickNameByUserName("reader03", cb)).getIsFocus());
        ok(cb -> LoginManager.cancelFocusUser("reader03", cb));
        ok(cb -> LoginManager.thumbsUpUser("reader03", 1, cb));
        DataBaseRes profile = ok(cb -> LoginManager.getNickNameByUserName("reader03", cb));
        assertEquals("南风", profile.getNickName());
        assertEquals(0, profile.getIsFocus());
        assertEquals(1, profile.getIsThumbsup());
        ok(cb -> LoginManager.sendCode("13800000009", 1, 1, cb));
        // server.codeFor supplies the code the server issued to that number, so setMobile and
        // resetPassword only work after sendCode.
        ok(cb -> LoginManager.setMobile("13800000009", server.codeFor("13800000009"), cb));
        ok(cb -> LoginManager.resetPassword("13800000009", server.codeFor("13800000009"), "654321", cb));
        // The reset set the password to 654321; this changes it to abcdef, which is why reader02
        // signs in with abcdef further down.
        ok(cb -> LoginManager.updatePSW("654321", "abcdef", "abcdef", cb));
        // Registering also signs the new user in, so GetUserInfo now reports the new nickname.
        this.<LoginRes>ok(cb -> LoginManager.reg("reader09", "新读者", "123456", cb));
        assertEquals("新读者", LoginManager.GetUserInfo().getNickName());
        // Third-party sign-in with id q1 yields a user named qq_q1.
        assertEquals("qq_q1", this.<LoginRes>ok(cb -> LoginManager.anotherLogin("q1", 1, "", "Q友", "", 2, cb)).getInfo().getUser_Name());
        LoginManager.Quit();
        assertNull(LoginManager.GetUserInfo());
        // Signs reader02 back in with the changed password; every topic, team and book call below
        // runs as reader02.
        this.<LoginRes>ok(cb -> LoginManager.login("reader02", "abcdef", cb));

        // TopicManager, signed in as reader02
        assertEquals(2, this.<TopicListRes>ok(cb -> TopicManager.getTopicList(1, 10, "h", "", cb)).getInfo().size());
        assertEquals(3, this.<TopicListRes>ok(cb -> TopicManager.getHotTopicList(3, cb)).getInfo().size());
        assertEquals("守灯人的温柔", topic(1).getTopicTitle());
        assertEquals("守灯人的温柔", replies(1).getDttopic().get(0).getTopicTitle());
        // Three createTopic overloads; afterwards reader02 owns seven topics, and the one titled
        // 求书单 is at index 2 of the list.
        ok(cb -> TopicManager.createTopic("求书单", "想看短篇", 3, 5, cb));
        ok(cb -> TopicManager.createTopic("晒书架", "我的书架", 4, "", cb));
        ok(cb -> TopicManager.createTopic("新帖", "圈子里的新帖", 2, "", 3, cb));
        TopicRes mine = ok(cb -> TopicManager.getMyCreateTopicList(1, 10, cb));
        assertEquals(7, mine.getInfo().size());
        assertEquals("求书单", mine.getInfo().get(2).getTopicTitle());
        assertEquals(3, this.<TopicListRes>ok(cb -> TopicManager.getNewTopicList(1, 10, "reader01", cb)).getInfo().size());
        // thumbsUp takes the topic id as a String here and as an int below; both reach topic 3,
        // whose flag goes to 1 and back to 0.
        ok(cb -> TopicManager.thumbsUp("3", 1, cb));
        assertEquals(1, topic(3).getIsThumbsup());
        ok(cb -> TopicManager.thumbsUp(3, 0, cb));
        assertEquals(0, topic(3).getIsThumbsup());
        ok(cb -> TopicManager.addFavorite(3, cb));
        assertEquals(1, topic(3).getIsFavorite());
        ok(cb -> TopicManager.cancelFavorite(3, cb));
        assertEquals(0, topic(3).getIsFavorite());
        ok(cb -> TopicManager.addPost(6, 0, "我也想知道", cb));
        // The new reply is the third row on page one of topic 6 and is flagged as the signed-in
        // user's own; after delPost the page holds 2 rows.
        BbsTopicRes.InfoBean post = replies(6).getInfo().get(2);
        assertEquals(1, post.getIsMypost());
        ok(cb -> TopicManager.delPost(post.getBbsPost_id(), cb));
        assertEquals(2, replies(6).getInfo().size());
        ok(cb -> TopicManager.sendGold(7, "reader01", cb));
        // Checked on the raw JSON text that api returns, not through a manager.
        assertTrue(api("action=getTopicInfo&topicid=7", null).contains("\"Gold\":0"));
        // mine still holds the earlier seven-topic list; deleting its second entry drops the count
        // from 7 to 6.
        ok(cb -> TopicManager.delTopic(mine.getInfo().get(1).getBbsTopic_id(), cb));
        assertEquals(6, this.<TopicRes>ok(cb -> TopicManager.getMyCreateTopicList(1, 10, cb)).getInfo().size());
        assertEquals(2, this.<TopicRes>ok(cb -> TopicManager.getList(1, 10, 1, "reader02", cb)).getInfo().size());
        assertEquals(4, this.<TopicRes>ok(cb -> TopicManager.getMyJoinTopicList(1, 10, cb)).getInfo().size());
        // The update methods take no callback, so each is checked by polling a read-back: topic
        // 8's vitality reaches 51, its user list reaches 3, and its tribe becomes 30099.
        TopicManager.updateVitality("30004", 1);
        waitFor(() -> topic(8).getVitality() == 51);
        TopicManager.updateJoinUserCount(8, 1);
        waitFor(() -> this.<UserRes>ok(cb -> TopicManager.getUserTopicList(1, 10, 8, 10, cb)).getUserList().size() == 3);
        TopicManager.updateTopicTribeID(8, 30099);
        waitFor(() -> topic(8).getTribe_ID() == 30099);

        // TeamManager
        assertEquals("青石的书友圈", this.<TeamRes>ok(cb -> TeamManager.getTeamList(1, 10, "t", cb)).getInfo().get(0).getTeamName());
        assertEquals("青石的书友圈", this.<HotTeamRes>ok(cb -> TeamManager.getHotTeamList(1, cb)).getInfo().get(0).getTeamName());
        assertEquals("夜读俱乐部", team(2).getTeamName());
        TeamManager.updateTeamJoinUserCount(2, 1);
        // UserCount is a String in TeamInfo, so the count is compared as "3".
        waitFor(() -> team(2).getUserCount().equals("3"));
        // The creator comes back in getCreateUserInfo, apart from the two entries of getUserList.
        UserRes members = ok(cb -> TeamManager.getUserTeamList(1, 10, 1, 10, 1, cb));
        assertEquals("writer01", members.getCreateUserInfo().get(0).getUser_Name());
        assertEquals(2, members.getUserList().size());
        assertEquals("新帖", this.<TopicRes>ok(cb -> TeamManager.getAuthorNewTopicList(3, 1, 10, cb)).getInfo().get(0).getTopicTitle());
        // Author 102 is also the author whose books getBookListByAuthor reads below; the new team
        // is then found by searching 林间月.
        ok(cb -> TeamManager.createAuthorTeam(102, cb));
        assertEquals("林间月的书友圈", this.<TeamRes>ok(cb -> TeamManager.getTeamSearchList(1, 10, "林间月", cb)).getInfo().get(0).getTeamName());
        // The long 777 given at creation is the tribe id that getChatInfoByTribeId later finds the
        // team by, passed there as the string "777".
        ok(cb -> TeamManager.createTeam("书虫小站", "一起读", 777L, cb));
        assertEquals("书虫小站", this.<ChatInfo>ok(cb -> TeamManager.getChatInfoByTribeId("777", cb)).getInfo().getTitle());
        assertEquals(2, this.<TeamRes>ok(cb -> TeamManager.getMyCreateTeamList(1, 10, cb)).getInfo().size());
        TeamManager.updateVitality("20002", 1);
        waitFor(() -> team(2).getVitality() == 81);
        // After leaving team 1, the first team in the joined list is 夜读俱乐部, the name team(2)
        // returned above.
        this.<TeamRes>ok(cb -> TeamManager.exitTeam(1, cb));
        assertEquals("夜读俱乐部", this.<TeamRes>ok(cb -> TeamManager.getMyJoinTeamList(1, 10, cb)).getInfo().get(0).getTeamName());
        assertEquals(1, this.<TeamRes>ok(cb -> TeamManager.getTeamListByUserName(1, 10, "writer01", cb)).getInfo().size());
        assertEquals("新书推荐：雾港灯塔", this.<AdviseRes>ok(cb -> TeamManager.getAdviseList(3, cb)).getInfo().get(0).getAdvertName());

        // BookManager
        BookRes book = ok(cb -> BookManager.getBookInfo(1, 1, 10, cb));
        assertEquals("雾港灯塔", book.getInfo().get(0).getBookName());
        assertEquals(2, book.getTopiclist().size());
        assertEquals(2, this.<BookTypeList>ok(BookManager::getBookTypeList).getInfo().get(0).getChildrenList().size());
        assertEquals("星河邮差", this.<BookRes>ok(cb -> BookManager.getBookList(1, 10, "kehuan", "v", cb)).getInfo().get(0).getBookName());
        // The read log stores chapter 1003 for book 1, and getChapterCode reads that same value
        // back.
        ok(cb -> BookManager.createReadLog("1", "1003", cb));
        assertEquals("1003", this.<ChapterCode>ok(cb -> BookManager.getChapterCode("1", cb)).getInfo());
        assertEquals("雾港灯塔", this.<SearchRes>ok(cb -> BookManager.getSearchKeyList(4, cb)).getInfo().get(0).getKeyVal());
        assertEquals("小巷面馆", this.<BookRes>ok(cb -> BookManager.getBookSearchList(1, 10, "面馆", cb)).getInfo().get(0).getBookName());
        assertEquals(3, this.<BookRes>ok(cb -> BookManager.getBookListByAuthor(102, 5, cb)).getInfo().size());
        assertEquals(2, this.<HotBookRes>ok(cb -> BookManager.getHotBookList(2, cb)).getInfo().size());
        ok(cb -> BookManager.createCommentary(5, "好看", "沙漠里的故事", 4.5f, 0, cb));
        // After the commentary, book 5 reports isScore 1 for the signed-in user.
        assertEquals(1, this.<BookRes>ok(cb -> BookManager.getBookInfo(5, 1, 10, cb)).getInfo().get(0).getisScore());

        // QdApi, the book-content source
        Object[] got = new Object[2];
        QdApi.init(app.getContext()).getChaptersByHandler("1003814670", 2, "", new IChapterCallBack() {
            @Override
            public void onSuccess(ArrayList<Chapter> chapters) {
                got[0] = chapters;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        QdApi.init(app.getContext()).getChapterInfoByHandler("1003814670", "", "", new IChapterInfoCallBack() {
            @Override
            public void onSuccess(ChapterInfo chapter) {
                got[1] = chapter;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        waitFor(() -> got[0] != null && got[1] != null);
        // The slots are typed Object, so each answer is cast back to its callback's type before
        // its fields are read.
        assertEquals("第十一章 雾中城", ((ArrayList<Chapter>) got[0]).get(0).getTitle());
        assertEquals("第一章 潮声", ((ChapterInfo) got[1]).getChapterName());
        assertEquals(1002, ((ChapterInfo) got[1]).getNextChapterId());
    }
}

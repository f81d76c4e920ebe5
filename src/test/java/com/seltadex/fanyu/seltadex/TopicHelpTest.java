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
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help posts: the detail screen (replies with paging, reply, favourite, deletes) and a new post
 * with gold.
 */
public class TopicHelpTest extends AppTestBase {

    /** A drag of the finger on v by dy pixels: negative pulls the footer, positive the header. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Scrolls the help detail to its end and pulls the footer, as a user loads more replies. */
    private void loadMore(AssistanceActivity a) {
        ScrollView scroll = a.findViewById(R.id.psv_help_pullablescrollview);
        scroll.fullScroll(View.FOCUS_DOWN);
        drag(a.findViewById(R.id.PullToRefresh_MyListView_assistance), -300);
        settle();
    }

    /** Writes a reply through the popup of the reply bar. */
    private void reply(AssistanceActivity a, String content) {
        a.findViewById(R.id.tv_assiatance_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_popup_comment)).setText(content);
        popup.getContentView().findViewById(R.id.tv_popup_comment).performClick();
        settle();
    }

    private int rows(AssistanceActivity a) {
        return ((ListView) a.findViewById(R.id.list_collection)).getAdapter().getCount();
    }

    @Test
    public void repliesPageAndAReplyStartsThePagingAgain() {
        signIn("reader02", "123456");
        String token = SyPlatform.GetToken();
        for (int i = 1; i <= 13; i++) {
            api("action=addPost&topicid=6&postid=0&content=reply" + i, token);
        }
        AssistanceActivity a = launch(AssistanceActivity.class, new Intent().putExtra("BbsTopic_id", 6));
        assertEquals("小满", text(a, R.id.tv_title_nickname));
        assertEquals("求推荐类似《雾港灯塔》的书", text(a, R.id.tv_title_title));
        assertEquals("评论(15)", text(a, R.id.tv_assistance_comment_count));
        assertEquals(10, rows(a));

        loadMore(a);
        assertEquals(15, rows(a));
        reply(a, "再推荐一本《竹林剑话》");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(16)", text(a, R.id.tv_assistance_comment_count));
        assertEquals(10, rows(a));
        // After the reload of page 1, the next pull brings page 2 with the new reply last.
        loadMore(a);
        assertEquals(16, rows(a));
        ListView list = a.findViewById(R.id.list_collection);
        View last = list.getAdapter().getView(15, null, list);
        assertEquals("再推荐一本《竹林剑话》", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("阿树", ((TextView) last.findViewById(R.id.tv_reply)).getText().toString());

        loadMore(a);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rows(a));
        assertTrue(api("action=getReplyList&pageindex=2&pagesize=10&topicid=6", null).contains("再推荐一本《竹林剑话》"));
    }
}

/*
 * Tests the group chat screen, StubChattingActivity with the app's chat UI, reached from a camp, a
 * topic and ImLoginActivity, and ImHelper's handling of read receipts. Views are found by type
 * with a depth-first search from the decor view, so send types into the first EditText and taps
 * the first Button. started turns the next started intent into a "ShortName:extra" string,
 * checking screen and argument in one assertion. Server effects such as member count and vitality
 * are polled through api with waitFor.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StubChattingActivity;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.ImLoginActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.aliim.Config;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The group chat (the IM stand-in's chat screen with the app's ChattingUI) and ImLoginActivity. */
public class ChatTest extends AppTestBase {

    /** The first view of that class in the screen, in layout order. */
    private static <T extends View> T find(View v, Class<T> cls) {
        // Pre-order, depth-first: the view is tested before its children and children in index
        // order, so the result is the first match in layout order, or null if none.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private StubChattingActivity openChat(Activity from) {
        // Asserts the screen asked for is StubChattingActivity, then launches it with that same
        // intent so its extras carry over.
        Intent next = nextStarted(from);
        assertEquals(StubChattingActivity.class.getName(), next.getComponent().getClassName());
        return launch(StubChattingActivity.class, next);
    }

    private void send(Activity chat, String text) {
        find(root(chat), EditText.class).setText(text);
        find(root(chat), Button.class).performClick();
    }

    private String title(Activity chat) {
        return ((TextView) chat.findViewById(R.id.tv_talk_camp_name)).getText().toString();
    }

    /** The member strip's avatars, laid out as shown. */
    private RecyclerView strip(Activity chat) {
        RecyclerView strip = chat.findViewById(R.id.rec_chatting_horizontal);
        View r = root(chat);
        // The decor view is measured and laid out at its current size so the RecyclerView creates
        // its item views; without a layout pass the strip can report no children.
        r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
        r.layout(0, 0, r.getWidth(), r.getHeight());
        return strip;
    }

    private String started(Activity a, String key) {
        Intent next = nextStarted(a);
        // The regex strips everything up to the last dot, so ".activity.MemberlistActivity" with
        // teamid 3 gives "MemberlistActivity:3".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getExtras().get(key);
    }

    @Test
    public void joinCampChatShowsItsTitleAndASentMessageAddsVitality() {
        signIn("reader01", "123456");
        CampInfoActivity camp = launch(CampInfoActivity.class, new Intent().putExtra("Team_id", 3));
        camp.findViewById(R.id.bt_camp_info_enter).performClick();
        StubChattingActivity chat = openChat(camp);
        // Entering the chat raises camp 3's UserCount to 2, matching the 2人 header.
        waitFor(() -> api("action=getTeamInfo&teamid=3", null).contains("\"UserCount\":2"));
        waitFor(() -> title(chat).equals("科幻漫游者"));
        assertEquals("2人", ((TextView) chat.findViewById(R.id.tv_talk_camp_people_number)).getText().toString());

        RecyclerView strip = strip(chat);
        int me = -1;
        // Each avatar is tapped and its started profile read, me keeping the index whose User_Name
        // is reader01, so the strip's order is not assumed.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).performClick();
            if (started(chat, "User_Name").equals("BaseDataActivity:reader01")) {
                me = i;
            }
        }
        assertTrue("reader01 in the member strip", me >= 0);

        chat.findViewById(R.id.rel_talk_camp_people_number_background).performClick();
        assertEquals("MemberlistActivity:3", started(chat, "teamid"));
        chat.findViewById(R.id.tv_talk_camp_name).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.rel_chatting_dialog_check).performClick();
        assertEquals("CampInfoActivity:3", started(chat, "Team_id"));
        // Choosing the check row opens camp 3 and closes the dialog.
        assertFalse(info.isShowing());

        send(chat, "这本书真好看呀");
        android.widget.Adapter messages = find(root(chat), ListView.class).getAdapter();
        // The last adapter item is the sent message, and camp 3's vitality reaching 96 shows the
        // server counted it.
        assertEquals("这本书真好看呀", ((YWMessage) messages.getItem(messages.getCount() - 1)).getContent());
        waitFor(() -> api("action=getTeamInfo&teamid=3", null).contains("\"Vitality\":96"));
        chat.findViewById(R.id.rel_chat_back_background).performClick();
        assertTrue(chat.isFinishing());
    }

    /** The send hook's rule, in a topic's chat: fewer than five Chinese characters add no vitality. */
    @Test
    public void topicChatAddsVitalityOnlyForFiveChineseCharacters() {
        signIn("reader01", "123456");
        TopicDetailActivity topic = launch(TopicDetailActivity.class,
                new Intent().putExtra("BbsTopic_id", 8).putExtra("Tribe_ID", 30004L));
        topic.findViewById(R.id.tv_topic_detail_comment).performClick();
        StubChattingActivity chat = openChat(topic);
        waitFor(() -> title(chat).equals("你心中最好看的结局是哪一个？"));
        chat.findViewById(R.id.rel_talk_camp_people_number_background).performClick();
        assertEquals("MemberlistActivity:8", started(chat, "topicid"));
        chat.findViewById(R.id.tv_talk_camp_name).performClick();
        // In a topic's chat the title dialog hides the row that opens a camp.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rel_chatting_dialog_check).getVisibility());

        int before = find(root(chat), ListView.class).getAdapter().getCount();
        // The first text has four Chinese characters, the second five, so only the second adds
        // vitality and topic 8 reaches 51.
        send(chat, "好看 good 好看");
        send(chat, "结局真好看");
        waitFor(() -> api("action=getTopicInfo&topicid=8", null).contains("\"Vitality\":51"));
        // Settling and checking again shows no later increment passes 51, while both messages
        // still appear in the list.
        settle();
        assertTrue(api("action=getTopicInfo&topicid=8", null).contains("\"Vitality\":51"));
        assertEquals(before + 2, find(root(chat), ListView.class).getAdapter().getCount());
    }

    /** ImHelper's P2P listener applies a read receipt only when it comes as a transparent custom message. */
    @Test
    public void readReceiptMarksTheSentMessageRead() {
        signIn("reader01", "123456");
        YWIMKit peer = YWAPI.getIMKitInstance("reader02", Config.APP_KEY);
        // A second kit signed in as reader02 sends into reader01's conversation.
        peer.getLoginService().login(YWLoginParam.createLoginParam("reader02", ""), null);
        YWIMKit kit = ImHelper.getInstance().getImkit();
        kit.getChattingActivityIntent("reader02", Config.APP_KEY);
        YWConversation conversation = kit.getConversationByConversationId("p2preader01|reader02");
        YWMessage mine = new YWMessage(0, "image", null);
        kit.getConversationService().sendMessage(conversation, mine);

        // The receipt names mine's id as PrivateImageRecvReadMessageId and is sent twice, with
        // transparent flag 0 and then 1.
        String receipt = "{\"customizeMessageType\":\"PrivateImageRecvRead\",\"PrivateImageRecvReadMessageId\":\"" + mine.getMsgId() + "\"}";
        for (int flag = 0; flag <= 1; flag++) {
            YWCustomMessageBody body = new YWCustomMessageBody();
            body.setContent(receipt);
            body.setTransparentFlag(flag);
            peer.getConversationService().sendMessage(conversation, new YWMessage(66, null, body));
            // Flag 0 runs first, so its unread check cannot be masked by an earlier receipt.
            assertEquals(flag == 1, mine.isRead());
        }
    }

    @Test
    public void imLoginCreatesAGroupChatAndOpensIt() {
        ImLoginActivity signedOut = launch(ImLoginActivity.class, null);
        ((EditText) signedOut.findViewById(R.id.tribeTitle)).setText("周末读书会");
        // Signed out, the create button starts no screen.
        find(root(signedOut), Button.class).performClick();
        assertNull(nextStarted(signedOut));

        signIn("reader01", "123456");
        ImLoginActivity a = launch(ImLoginActivity.class, null);
        ((EditText) a.findViewById(R.id.tribeTitle)).setText("周末读书会");
        find(root(a), Button.class).performClick();
        StubChattingActivity chat = openChat(a);
        assertEquals("111111111111", chat.getIntent().getStringExtra("aaa"));
        // The new group shows one avatar, which opens reader01's profile.
        waitFor(() -> strip(chat).getChildCount() == 1);
        strip(chat).getChildAt(0).performClick();
        assertEquals("BaseDataActivity:reader01", started(chat, "User_Name"));
        send(chat, "大家好呀欢迎");
        // The list holds only the one sent message.
        assertEquals(1, find(root(chat), ListView.class).getAdapter().getCount());
    }
}

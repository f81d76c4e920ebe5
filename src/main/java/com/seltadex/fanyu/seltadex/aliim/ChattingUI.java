/*
 * Customizes the IM SDK's chatting page: a title bar, the page background, the message bubbles and
 * whether sender names are shown. getCustomTitleView fills the title bar from two asynchronous
 * requests. The SDK's tribe member list goes into the horizontal strip, and the app server's chat
 * info sets the title, the head count and the click actions. The chat info is kept in the info and
 * builder fields. The send listener registered in onInitFinished reads info to report vitality.
 * onInitFinished publishes the page's bizService through ImHelper, and onDestroy clears it again.
 */
package com.seltadex.fanyu.seltadex.aliim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.CopyOfMyRecyclerView;
import com.seltadex.fanyu.seltadex.View.DialogChattingUI;
import com.seltadex.fanyu.seltadex.activity.MemberlistActivity;
import com.seltadex.fanyu.seltadex.adapter.ChattingUIAdapter;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.ChatInfo;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;

/**
 * 自定义消息界面背景UI
 */
public class ChattingUI extends IMChattingPageUI {

    /**
     * Assigned on each getCustomTitleView call and read later by the member-list callback, so a
     * late reply sets its adapter on the strip inflated most recently.
     */
    private CopyOfMyRecyclerView rec_chatting_horizontal;

    public ChattingUI(Pointcut pointcut) {
        super(pointcut);
    }


    @Override
    public View getCustomTitleView(final Fragment fragment, final Context context,
                                   LayoutInflater inflater, YWConversation conversation) {
        View view = inflater.inflate(R.layout.im_chatting_title,
                new RelativeLayout(context), false);
        // "#00000000" parses to fully transparent black, so the chatting background shows through
        // the title bar.
        view.setBackgroundColor(Color.parseColor("#00000000"));
        view.getBackground().setAlpha(100);
        final TextView chat_title = view.findViewById(R.id.tv_talk_camp_name);
        final TextView tv_chat_usercount = view.findViewById(R.id.tv_talk_camp_people_number);
        rec_chatting_horizontal = view.findViewById(R.id.rec_chatting_horizontal);


        final RelativeLayout rel_talk_camp_people_number_background = view.findViewById(R.id.rel_talk_camp_people_number_background);

        RelativeLayout rel_chat_back_background = view.findViewById(R.id.rel_chat_back_background);
        rel_chat_back_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });


        // 根据当前会话信息，自己进行自定义交互
        String yWConversationId = conversation.getConversationId();

        // Strips every "tribe" from the conversation id, for example "tribe12345" becomes "12345".
        // Long.parseLong below throws NumberFormatException if anything non-numeric remains.
        String tribeId = yWConversationId.replace("tribe", "");

        // The SDK delivers the member list as objects[0], and it is cast to
        // ArrayList<WXTribeMember>. If the request fails, the strip keeps whatever adapter it had,
        // since onError does nothing.
        ImHelper.getInstance().getImkit().getTribeService().getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ArrayList<WXTribeMember> list = (ArrayList<WXTribeMember>) objects[0];

                ChattingUIAdapter uiAdapter = new ChattingUIAdapter(context, list);

                rec_chatting_horizontal.setAdapter(uiAdapter);


            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        }, Long.parseLong(tribeId));


        // Title, count, info and builder are set only when status > 0. Until then info stays null
        // and neither the title nor the count has a click listener.
        TeamManager.getChatInfoByTribeId(tribeId, new IHttpCallBack<ChatInfo>() {
            @Override
            public void onSuccess(ChatInfo chatInfo) {
                if (chatInfo.getStatus() > 0) {
                    info = chatInfo.getInfo();
                    chat_title.setText(info.getTitle());
                    // A usercount of 12 shows as "12人".
                    tv_chat_usercount.setText(info.getUsercount() + "人");

                    int isteam = info.getIsteam();

                    Log.i("isteamdsdsdsdsd", "" + isteam);

                    // Built once per successful reply; each title click creates and shows a new
                    // dialog from this same builder.
                    builder = new DialogChattingUI.Builder(context, info);
                    chat_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.create().show();
                        }
                    });

                    rel_talk_camp_people_number_background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads info at click time. isteam 0 opens the member list with a
                            // "teamid" extra, while 1 and 4 pass the same id as "topicid". Any
                            // other value does nothing.
                            switch (info.getIsteam()) {
                                case 0:
                                    Intent intent = new Intent(context, MemberlistActivity.class);
                                    intent.putExtra("teamid", info.getId());
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(context, MemberlistActivity.class);
                                    intent1.putExtra("topicid", info.getId());
                                    context.startActivity(intent1);
                                    break;
                                case 4:
                                    Intent intent2 = new Intent(context, MemberlistActivity.class);
                                    intent2.putExtra("topicid", info.getId());
                                    context.startActivity(intent2);
                                    break;
                            }
                        }
                    });


                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        return view;

    }

    /**
     * Shared between the chat-info callback, which writes it, and both the click handlers and the
     * send listener, which read it. It stays null until a reply with status > 0 arrives.
     */
    private ChatInfo.InfoBean info;

    private DialogChattingUI.Builder builder;

    @Override
    public int getChattingBackgroundResId() {
        return R.mipmap.talk_bg;
    }

    /**
     * String tags carried in the customizeMessageType field of custom message JSON. READ_STATUS is
     * public because ImHelper's P2P push listener compares incoming receipts against it.
     */
    public class CustomMessageType {
        public static final String READ_STATUS = "PrivateImageRecvRead"; //阅后即焚图片已读回执
        private static final String CARD = "CallingCard";  //名片
        private static final String IMAGE = "PrivateImage"; //阅后即焚图片消息
        private static final String GREETING = "Greeting";//个性化招呼语
    }

    /**
     * Stores bizService in ImHelper before calling super, then registers a lifecycle listener.
     * That listener passes outgoing messages through unchanged and acts only after a send
     * finishes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onInitFinished(final IMChattingBizService bizService) {
        ImHelper.getInstance().setBizService(bizService);
        IYWConversationService mConversationService = ImHelper.getInstance().getImkit().getConversationService();
        mConversationService.setMessageLifeCycleListener(new IYWMessageLifeCycleListener() {
            @Override
            public YWMessage onMessageLifeBeforeSend(YWConversation ywConversation, YWMessage ywMessage) {
                return ywMessage;
            }

            @Override
            public void onMessageLifeFinishSend(YWMessage ywMessage, YWMessageType.SendState sendState) {
                // Only successfully sent messages of subtype 0 count toward vitality.
                if (sendState == YWMessageType.SendState.sended) {
                    if(ywMessage.getSubType()==0){
                        String content = ywMessage.getContent();
                        int nub =  Utils.getChineseLength(content);
                        // info is filled only once the title bar's chat info request has
                        // succeeded; a chat the server does not know (e.g. one made in
                        // ImLoginActivity) adds no vitality.
                        if(nub>=5 && info!=null){
                            // isteam 0 goes to TeamManager, and every other value goes to
                            // TopicManager. For conversation "tribe98765", a content of length 6
                            // and isteam 1, this calls TopicManager.updateVitality("98765", 1).
                            // The id comes from the page's current conversation, not from the
                            // message.
                            if(info.getIsteam()==0){
                                TeamManager.updateVitality(bizService.getConversation().getConversationId().replace("tribe",""),1);
                            }else{
                                TopicManager.updateVitality(bizService.getConversation().getConversationId().replace("tribe",""),1);
                            }
                        }

                    }
                }
            }
        });



        super.onInitFinished(bizService);
    }

    @Override
    public void onDestroy(Fragment fragment, YWConversation conversation) {
        // Cleared before super so ImHelper stops handing out the service of a page that is being
        // torn down.
        ImHelper.getInstance().setBizService(null);
        super.onDestroy(fragment, conversation);



    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        // The title view is never hidden, so the custom title from getCustomTitleView is always
        // displayed.
        return false;
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message,
                                     boolean mine) {
        if (mine) {
            // 你发送的消息气泡
            return R.mipmap.bubble;
        } else {
            // 对方发送的消息气泡
            return R.mipmap.bubble2;

        }
    }

    @Override
    public boolean needShowName(YWConversation conversation, boolean self) {
        // Names appear only on other people's messages, and only in SHOP or Tribe conversations.
        // Your own messages never show a name.
        if (!self) {
            YWConversationType conversationType = conversation.getConversationType();
            if (conversationType == YWConversationType.SHOP || conversationType == YWConversationType.Tribe) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}

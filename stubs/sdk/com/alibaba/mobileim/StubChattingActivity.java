/*
 * Stand-in for the Alibaba IM SDK's chat screen (in-memory). It creates the advice class bound to the
 * chat-page pointcut through its Pointcut constructor and calls its hooks as the SDK would: the custom
 * title view at the top, background and bubbles, onInitFinished, onDestroy. Below the title it lists
 * the conversation's messages (a tap on one is a tap on its author's avatar) and has a box to send
 * one. Its views are built in code.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class StubChattingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(YWIMKit.EXTRA_CONVERSATION_ID) == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    /**
     * The chat page: the pointcut its UI advice is made for, and the biz service handed to it.
     */
    public static class ChattingFragment extends Fragment implements Pointcut, IMChattingBizService {

        private YWIMKit kit;
        private YWConversation conversation;
        private IMChattingPageUI ui;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            Intent intent = getActivity().getIntent();
            kit = YWAPI.getIMKitInstance(intent.getStringExtra(YWIMKit.EXTRA_USER_ID), intent.getStringExtra(YWIMKit.EXTRA_APP_KEY));
            conversation = kit.getConversationByConversationId(intent.getStringExtra(YWIMKit.EXTRA_CONVERSATION_ID));
            Class<?> advice = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
            try {
                ui = advice == null ? new IMChattingPageUI(this) : (IMChattingPageUI) advice.getConstructor(Pointcut.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (ui.getChattingBackgroundResId() != 0) {
                root.setBackgroundResource(ui.getChattingBackgroundResId());
            }
            View title = ui.needHideTitleView(this, conversation) ? null : ui.getCustomTitleView(this, context, inflater, conversation);
            if (title != null) {
                root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            final ListView list = new ListView(context);
            list.setAdapter(new MessageAdapter(context));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (kit.headClickListener != null) {
                    kit.headClickListener.onUserHeadClick(this, conversation, conversation.getMessages().get(position).getAuthorUserId(), intent.getStringExtra(YWIMKit.EXTRA_APP_KEY), false);
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout box = new LinearLayout(context);
            final EditText input = new EditText(context);
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(v -> {
                if (input.getText().toString().trim().length() > 0) {
                    kit.sendMessage(conversation, new YWMessage(0, input.getText().toString(), null));
                    input.setText("");
                    ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                }
            });
            box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            box.addView(send);
            root.addView(box);

            ui.onInitFinished(this);
            return root;
        }

        @Override
        public void onDestroy() {
            if (ui != null) {
                ui.onDestroy(this, conversation);
            }
            super.onDestroy();
        }

        @Override
        public Fragment getFragment() {
            return this;
        }

        @Override
        public YWConversation getConversation() {
            return conversation;
        }

        /**
         * One bubble per message: the user's own on the right, others' on the left.
         */
        private class MessageAdapter extends BaseAdapter {

            private final Context context;

            MessageAdapter(Context context) {
                this.context = context;
            }

            @Override
            public int getCount() {
                return conversation.getMessages().size();
            }

            @Override
            public Object getItem(int position) {
                return conversation.getMessages().get(position);
            }

            @Override
            public long getItemId(int position) {
                return conversation.getMessages().get(position).getMsgId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YWMessage message = conversation.getMessages().get(position);
                boolean mine = kit.getUserId().equals(message.getAuthorUserId());
                TextView bubble = new TextView(context);
                bubble.setPadding(24, 16, 24, 16);
                bubble.setText(ui.needShowName(conversation, mine) ? message.getAuthorUserId() + "：" + message.getContent() : message.getContent());
                if (ui.getMsgBackgroundResId(conversation, message, mine) != 0) {
                    bubble.setBackgroundResource(ui.getMsgBackgroundResId(conversation, message, mine));
                }
                FrameLayout row = new FrameLayout(context);
                row.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        mine ? Gravity.END : Gravity.START));
                return row;
            }
        }
    }
}

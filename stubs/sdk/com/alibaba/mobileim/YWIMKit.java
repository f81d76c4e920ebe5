/*
 * Stand-in for the Alibaba IM SDK (in-memory): one user's kit, serving log-in, contacts,
 * conversations and tribes itself. The tribes and conversations are shared by all kits, as on the IM
 * server. A tribe id it has not seen yet (one the app's server names for a camp or a topic) is taken
 * as an existing tribe with no members; new tribes get ids above 1000000 and above every id seen.
 * Callbacks run at once, on the caller's thread; a sent message is pushed to the listeners of the
 * other logged-in users of its conversation.
 */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YWIMKit implements IYWLoginService, IYWContactService, IYWConversationService, IYWTribeService {

    static final String EXTRA_USER_ID = "stub_yw_user_id";
    static final String EXTRA_APP_KEY = "stub_yw_app_key";
    static final String EXTRA_CONVERSATION_ID = "stub_yw_conversation_id";

    private static final Map<Long, YWTribe> tribes = new HashMap<>();
    private static final Map<String, YWConversation> conversations = new HashMap<>();

    private final String userId;
    private final String appKey;
    private boolean loggedIn;
    IYWContactHeadClickListener headClickListener;
    private IYWMessageLifeCycleListener messageLifeCycleListener;
    private final List<IYWTribePushListener> tribePushListeners = new ArrayList<>();
    private final List<IYWP2PPushListener> p2pPushListeners = new ArrayList<>();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return this;
    }

    public IYWContactService getContactService() {
        return this;
    }

    public IYWConversationService getConversationService() {
        return this;
    }

    public IYWTribeService getTribeService() {
        return this;
    }

    /**
     * The stand-in has no conversation list: its chat screen closes at once without a conversation.
     */
    public Intent getConversationActivityIntent() {
        return chatIntent(null);
    }

    public Intent getChattingActivityIntent(String peerId, String appKey) {
        String id = "p2p" + (userId.compareTo(peerId) < 0 ? userId + "|" + peerId : peerId + "|" + userId);
        if (!conversations.containsKey(id)) {
            conversations.put(id, new YWConversation(id, YWConversationType.P2P, userId, peerId));
        }
        return chatIntent(id);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return chatIntent(tribe(tribeId).getConversation().getConversationId());
    }

    private Intent chatIntent(String conversationId) {
        return new Intent(YWAPI.getApplication(), StubChattingActivity.class).putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_APP_KEY, appKey).putExtra(EXTRA_CONVERSATION_ID, conversationId);
    }

    private static synchronized YWTribe tribe(long tribeId) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe == null) {
            tribe = new YWTribe(tribeId);
            tribes.put(tribeId, tribe);
            conversations.put(tribe.getConversation().getConversationId(), tribe.getConversation());
        }
        return tribe;
    }

    /**
     * A null callback is allowed; error is null on success.
     */
    private static void answer(IWxCallback callback, String error, Object... result) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(result);
        } else {
            callback.onError(1, error);
        }
    }

    /**
     * Logs this kit's user in; the stand-in checks no password.
     */
    @Override
    public void login(YWLoginParam param, IWxCallback callback) {
        loggedIn = userId.length() > 0 && userId.equals(param.getUserId());
        answer(callback, loggedIn ? null : "用户不符");
    }

    @Override
    public void logout(IWxCallback callback) {
        loggedIn = false;
        answer(callback, null);
    }

    @Override
    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    /**
     * The stand-in keeps no friends, so the contact listeners below are never called and not kept.
     */
    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
    }

    @Override
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
    }

    @Override
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return new WXTribeMember(userId);
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        messageLifeCycleListener = listener;
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        if (!tribePushListeners.contains(listener)) {
            tribePushListeners.add(listener);
        }
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (!p2pPushListeners.contains(listener)) {
            p2pPushListeners.add(listener);
        }
    }

    /**
     * Runs the life-cycle listener around the send: before send (a null answer drops the message),
     * then finish send, sended when this kit is logged in, failed when not.
     */
    @Override
    public void sendMessage(YWConversation conversation, YWMessage message) {
        if (messageLifeCycleListener != null) {
            message = messageLifeCycleListener.onMessageLifeBeforeSend(conversation, message);
        }
        if (message == null) {
            return;
        }
        if (loggedIn) {
            conversation.addMessage(userId, message);
            push(conversation, message);
        }
        if (messageLifeCycleListener != null) {
            messageLifeCycleListener.onMessageLifeFinishSend(message, loggedIn ? YWMessageType.SendState.sended : YWMessageType.SendState.failed);
        }
    }

    private void push(YWConversation conversation, YWMessage message) {
        List<YWMessage> messages = Collections.singletonList(message);
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            YWTribe tribe = tribe(Long.parseLong(conversation.getConversationId().replace("tribe", "")));
            for (WXTribeMember member : tribe.getMembers()) {
                for (IYWTribePushListener listener : receiver(member.getUserId()).tribePushListeners) {
                    listener.onPushMessage(tribe, messages);
                }
            }
        } else {
            for (String user : conversation.getUsers()) {
                for (IYWP2PPushListener listener : receiver(user).p2pPushListeners) {
                    listener.onPushMessage(getContactProfileInfo(userId, appKey), messages);
                }
            }
        }
    }

    /**
     * The kit of another logged-in user, or a kit with no listeners.
     */
    private YWIMKit receiver(String user) {
        YWIMKit kit = user.equals(userId) ? null : YWAPI.findKit(user, appKey);
        return kit != null && kit.loggedIn ? kit : new YWIMKit("", appKey);
    }

    @Override
    public void createTribe(IWxCallback callback, YWTribeCreationParam param) {
        if (!loggedIn) {
            answer(callback, "未登录");
            return;
        }
        long tribeId = 1000000;
        synchronized (YWIMKit.class) {
            for (long known : tribes.keySet()) {
                tribeId = Math.max(tribeId, known);
            }
        }
        YWTribe tribe = tribe(tribeId + 1);
        tribe.addMember(userId);
        if (param.getUsers() != null) {
            for (String user : param.getUsers()) {
                tribe.addMember(user);
            }
        }
        answer(callback, null, tribe);
    }

    @Override
    public void joinTribe(IWxCallback callback, long tribeId) {
        if (!loggedIn) {
            answer(callback, "未登录");
            return;
        }
        YWTribe tribe = tribe(tribeId);
        tribe.addMember(userId);
        answer(callback, null, tribe);
    }

    @Override
    public void getMembersFromServer(IWxCallback callback, long tribeId) {
        answer(callback, null, new ArrayList<>(tribe(tribeId).getMembers()));
    }
}

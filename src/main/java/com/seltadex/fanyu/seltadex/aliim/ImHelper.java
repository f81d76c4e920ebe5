/*
 * Single entry point to the Alibaba IM SDK, held as a static singleton. init must run first with
 * the Application: it binds the chatting UI, operation and notification customizations and
 * initializes YWAPI. login then builds the per-user IMKit through initIMKit, which registers push
 * and contact listeners, and starts the SDK login. The activity launchers, tribe creation, joining
 * and logout all use imkit, which stays null until initIMKit has run. The bizService field is
 * filled and cleared by ChattingUI as chatting pages open and close.
 */
package com.seltadex.fanyu.seltadex.aliim;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM调用入口类
 */
public class ImHelper {

    /**
     * 实例对象
     */
    private static ImHelper instance = new ImHelper();

    /**
     * IMChattingBizService
     */
    private IMChattingBizService bizService;

    /**
     * IM IMkit
     */
    private YWIMKit imkit;

    /**
     * Set by init and used as the context for the tribe push toast.
     */
    private Application mApp;


    public static ImHelper getInstance() {
        return instance;
    }

    public IMChattingBizService getBizService() {
        return bizService;
    }

    public void setBizService(IMChattingBizService bizService) {
        this.bizService = bizService;
    }

    public YWIMKit getImkit() {
        return imkit;
    }

    public void setImkit(YWIMKit imkit) {
        this.imkit = imkit;
    }


    /**
     * The advice bindings and the first YWAPI.init run only in the main process. The environment
     * check then calls YWAPI.init again whenever the type is ONLINE or PRE, in any process.
     */
    public void init(Application context) {
        mApp = context;
        if (SysUtil.isMainProcess()) {
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUI.class);
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperation.class);
            AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
            YWAPI.init(context, Config.APP_KEY);
        }
        TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(context);
        if (envType == TcmsEnvType.ONLINE || envType == TcmsEnvType.PRE) {
            YWAPI.init(mApp, Config.APP_KEY);
        }
        NotificationInitSampleHelper.init();
        //开启调试日志
        YWAPI.enableSDKLogOutput(true);
    }


    /**
     * Returns the IMKit for userid with Config.APP_KEY without storing it in imkit.
     */
    private YWIMKit getImKit(String userid) {
        return YWAPI.getIMKitInstance(userid, Config.APP_KEY);
    }

    /**
     * Replaces imkit, then attaches the push and contact listeners to the new kit.
     */
    public void initIMKit(String userId, String appKey) {
        imkit = YWAPI.getIMKitInstance(userId, appKey);
        addPushMessageListener();
        addContactListeners();
    }


    private void addContactListeners() {
        // Removing the same two listener objects first means a repeated call on the same kit does
        // not register them twice.
        removeContactListeners();
        if (imkit != null) {
            if (mContactOperateNotifyListener != null) {
                imkit.getContactService().addContactOperateNotifyListener(mContactOperateNotifyListener);
            }
            if (mContactCacheUpdateListener != null) {
                imkit.getContactService().addContactCacheUpdateListener(mContactCacheUpdateListener);
            }
        }
    }

    private void removeContactListeners() {
        if (imkit != null) {
            if (mContactOperateNotifyListener != null) {
                imkit.getContactService().removeContactOperateNotifyListener(mContactOperateNotifyListener);
            }
            if (mContactCacheUpdateListener != null) {
                imkit.getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
            }

        }
    }

    private IYWContactOperateNotifyListener mContactOperateNotifyListener = new ContactOperateNotifyListenerImpl();  //联系人关系变化事件监听

    private IYWContactCacheUpdateListener mContactCacheUpdateListener = new ContactCacheUpdateListenerImpl();  //好友缓存更新事件监听


    /**
     * 登录
     *
     * @param userid 用户id
     * @param pwd    密码
     */
    public void login(final String userid, final String pwd, IWxCallback callback) {

        // initIMKit must come before initProfileCallback, because that method reads imkit and
        // returns without doing anything while it is null.
        initIMKit(userid, Config.APP_KEY);
        //设置头像点击回调
        UserProfile.initProfileCallback();

        IYWLoginService loginService = imkit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, pwd);
        // Asynchronous; success or failure is reported only through callback.
        loginService.login(loginParam, callback);

    }

    public void conversationActivity(Context context) {
        // Requires a prior login or initIMKit, otherwise imkit is null here.
        Intent intent = imkit.getConversationActivityIntent();
        context.startActivity(intent);
    }


    public void p2pActivity(Context context, String userId) {
        Intent intent = imkit.getChattingActivityIntent(userId, Config.APP_KEY);
        context.startActivity(intent);
    }

    public void createTribe(String tribeName, String tribeNotice, YWTribeType tribeType, ArrayList<String> userIds, final ICreateTribeCallBack callBack) {

        Log.d("tribeName", tribeName);

        YWTribeCreationParam creationParam = new YWTribeCreationParam();
        //创建部落名称
        creationParam.setTribeName(tribeName);
        //创建部落简介
        creationParam.setNotice(tribeNotice);
        //创建部落的成员类型
        creationParam.setTribeType(tribeType);
        //初始化部落成员
        creationParam.setUsers(userIds);


        // Reports the created tribe's id through callBack.onSussess and the SDK's error text
        // through callBack.onError. Progress updates are ignored.
        getImkit().getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.d("imhelper-createTribe", "success");
                YWTribe tribe = (YWTribe) objects[0];
                callBack.onSussess(tribe.getTribeId());

            }

            @Override
            public void onError(int code, String info) {
                Log.d("imhelper-createTribe", code + "," + info);
                callBack.onError(info);
            }

            @Override
            public void onProgress(int i) {

            }
        }, creationParam);


    }

    public void loginOut() {

        // Does nothing when no IMKit or login service exists. The logout result is not reported to
        // callers.
        if (imkit != null) {
            if (imkit.getLoginService() != null) {
                imkit.getLoginService().logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {

                    }
                });
            }
        }
    }


    public void joinTribe(long TribeId, IWxCallback callback) {
        // The SDK takes the callback first and the tribe id second.
        imkit.getTribeService().joinTribe(callback, TribeId);

    }

    public void tribeActivity(Context context, long tribeId, Bundle bundle) {
        Intent intent = imkit.getTribeChattingActivityIntent(tribeId);
        // Extras from bundle are added to the chatting intent only when one is given.
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 全局消息监听
     */
    private void addPushMessageListener() {
        if (imkit != null) {
            IYWConversationService conversationService = imkit.getConversationService();
            // The same two listener objects are added on every initIMKit call; nothing here
            // removes them.
            conversationService.addTribePushListener(mTribeListener);
            conversationService.addP2PPushListener(mP2PListener);
        }
    }

    //群消息接收者

    private IYWTribePushListener mTribeListener = new IYWTribePushListener() {
        @Override
        public void onPushMessage(YWTribe tribe, List<YWMessage> msgs) {
            // One toast per pushed batch, however many messages it holds.
            Toast.makeText(mApp, "收到群聊消息", Toast.LENGTH_SHORT).show();
        }
    };

    //单聊消息接收者
    private IYWP2PPushListener mP2PListener = new IYWP2PPushListener() {

        /**
         * @param contact IYWContact中会有昵称和头像等相关信息
         * @param msgs 收到的消息列表
         */
        @Override
        public void onPushMessage(IYWContact contact, List<YWMessage> msgs) {
            for (YWMessage ywMessage : msgs) {
                // Handles only custom-body messages of subtype 66 with transparent flag 1. For
                // example,
                // {"customizeMessageType":"PrivateImageRecvRead","PrivateImageRecvReadMessageId":"123"}
                // marks message 123 as read in that conversation. A body with a "text" key never
                // reaches the receipt check. Malformed JSON is swallowed and the message skipped,
                // but a non-numeric id throws NumberFormatException, which this catch does not
                // cover.
                if (ywMessage.getSubType() == 66 && ywMessage.getMessageBody() instanceof YWCustomMessageBody) { //自定义消息
                    YWCustomMessageBody body = (YWCustomMessageBody) ywMessage.getMessageBody();
                    if (body.getTransparentFlag() == 1) { //透传消息
                        String messageBusinessData = body.getContent();
                        try {
                            JSONObject jsonObject = new JSONObject(messageBusinessData);
                            if (jsonObject.has("text")) {
                                jsonObject.getString("text");
                            } else if (jsonObject.has("customizeMessageType")){
                                String customizeMessageType = jsonObject.getString("customizeMessageType");
                                if (!TextUtils.isEmpty(customizeMessageType)
                                        && customizeMessageType.equals(ChattingUI.CustomMessageType.READ_STATUS)) {
                                      IYWConversationService conversationService = imkit.getConversationService();
                                    YWConversation conversation = conversationService.getConversationByConversationId(ywMessage.getConversationId());
                                    long sendMsgId = Long.parseLong(jsonObject.getString("PrivateImageRecvReadMessageId"));
                                    conversation.updateMessageReadStatus(conversation, sendMsgId);  //sendMsgId为发送方消息的Id
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }

        }
    };


}

/*
 * Registers a head-click listener on the current IMKit's contact service. It shows a toast naming
 * the clicked user id, tribe id or custom conversation id. ImHelper.login calls this right after
 * initIMKit, because the method returns silently while no IMKit exists. enableUseLocalUserProfile
 * is set true and never changed in this class, so registration depends only on an IMKit being
 * present. Each toast is shown on the fragment's activity, so it needs the fragment to still be
 * attached.
 */
package com.seltadex.fanyu.seltadex.aliim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.utility.IMNotificationUtils;

/**
 * 联系人头像点击处理
 */
public class UserProfile {

    private static final String TAG = UserProfile.class.getSimpleName();

    private static boolean enableUseLocalUserProfile = true;

    /**
     * 设置头像点击回调
     */
    public static void initProfileCallback() {
        if (enableUseLocalUserProfile) {
            YWIMKit imKit = ImHelper.getInstance().getImkit();
            if (imKit == null) {
                return;
            }
            IYWContactService contactManager = imKit.getContactService();
            // 添加头像点击回调
            contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {

                @Override
                public void onUserHeadClick(final Fragment fragment, YWConversation conversation,
                                            final String userId, final String appKey, boolean bConversationList) {
                    IMNotificationUtils.getInstance().showToast(fragment.getActivity(),
                            "你点击了 " + userId + " 的头像");
                }

                @Override
                public void onTribeHeadClick(Fragment fragment, YWConversation conversation, final long tribeId) {
                    IMNotificationUtils.getInstance().showToast(fragment.getActivity(),
                            "你点击了群 " + tribeId + " 的头像");
                }

                @Override
                public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
                    IMNotificationUtils.getInstance().showToast(fragment.getActivity(),
                            "你点击了自定义会话 " + conversation.getConversationId() + " 的头像");
                }

            });
        }
    }


}

/*
 * Collects a title and body, then runs three server steps in a chain, each started from the
 * previous step's success callback: create a group chat, create the topic, then look the topic up
 * and attach the chat id. The trimmed title and content are kept in fields because the later
 * callbacks, not the click handler, send and match them. A progress dialog opens before the first
 * call and every path ends by hiding it. Failures before the topic exists leave the screen open
 * for a retry, while any outcome after it exists is reported as published.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ICreateTribeCallBack;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

/**
 * Starts a discussion topic (type 4) with its group chat: the chat is created first, then the
 * topic, then the topic is given the chat's id. Returns 1500 so the topic list reloads.
 */
public class CreatTopicActivity extends BaseActivity {
    private EditText et_creat_topic_title;
    private EditText et_creat_topic_content;
    private String title;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_topic);
        initheader();
        initsend();
    }

    /**
     * Reuses the shared header: the avatar slot shows a back arrow and tapping anywhere in that
     * area closes the screen; search is hidden.
     */
    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("发起话题");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    private void initsend() {
        et_creat_topic_title = (EditText) findViewById(R.id.et_creat_topic_title);
        et_creat_topic_content = (EditText) findViewById(R.id.et_creat_topic_content);
        RelativeLayout rel_creat_topic_send = (RelativeLayout) findViewById(R.id.rel_creat_topic_send);
        rel_creat_topic_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap so the fields hold exactly what the callbacks will later send;
                // trimming means whitespace-only input counts as empty.
                title = et_creat_topic_title.getText().toString().trim();
                content = et_creat_topic_content.getText().toString().trim();
                // Checks run in order and stop at the first failure: login first, then title, then
                // content.
                if (LoginManager.GetUserInfo() == null) {
                    Toast.makeText(CreatTopicActivity.this, "请登录后，再发起话题吧", Toast.LENGTH_SHORT).show();
                } else if (title.equals("")) {
                    Toast.makeText(CreatTopicActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.equals("")) {
                    Toast.makeText(CreatTopicActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog("提示", "提交中…");
                    // The chat is named after the topic title; if its creation fails, nothing is
                    // sent to the topic server.
                    ImHelper.getInstance().createTribe(title, "", YWTribeType.CHATTING_TRIBE, null, new ICreateTribeCallBack() {
                        @Override
                        public void onSussess(long tribeId) {
                            creattopic(tribeId);
                        }

                        @Override
                        public void onError(String msg) {
                            hideProgressDialog();
                            Toast.makeText(CreatTopicActivity.this, "群聊创建失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void creattopic(final long tribeId) {
        TopicManager.createTopic(title, content, 4, "", new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                // Any positive status counts as success here, whereas settribe accepts only a
                // status of exactly 1 from the list call.
                if (baseRes.getStatus() > 0) {
                    settribe(tribeId);
                } else {
                    hideProgressDialog();
                    Toast.makeText(CreatTopicActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                Toast.makeText(CreatTopicActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * createTopic answers no id, so the new topic is the newest discussion topic of mine with
     * this title.
     */
    private void settribe(final long tribeId) {
        TopicManager.getMyCreateTopicList(1, 10, new IHttpCallBack<TopicRes>() {
            @Override
            public void onSuccess(TopicRes topicRes) {
                // Keeps the largest matching id. For example, two type-4 topics with this title
                // and ids 12 and 15, plus a type-2 topic with id 20, give 15. Only the first page
                // of ten is searched, so with no match topicid stays 0.
                int topicid = 0;
                if (topicRes.getStatus() == 1 && topicRes.getInfo() != null) {
                    for (TopicRes.InfoBean bean : topicRes.getInfo()) {
                        if (bean.getTopicType() == 4 && title.equals(bean.getTopicTitle()) && bean.getBbsTopic_id() > topicid) {
                            topicid = bean.getBbsTopic_id();
                        }
                    }
                }
                // Without a found id the chat is left unlinked, but the creation is still reported
                // as done.
                if (topicid > 0) {
                    // The list reloads on the result, so the chat id must be stored first.
                    TopicManager.updateTopicTribeID(topicid, tribeId, new IHttpCallBack<BaseRes>() {
                        @Override
                        public void onSuccess(BaseRes baseRes) {
                            finishcreat();
                        }

                        @Override
                        public void onError(Exception ex) {
                            // A failed link still finishes as a success, since the topic itself
                            // already exists.
                            finishcreat();
                        }
                    });
                } else {
                    finishcreat();
                }
            }

            @Override
            public void onError(Exception ex) {
                finishcreat();
            }
        });
    }

    /**
     * Common end of every path after the topic is created: hides the dialog and shows the success
     * toast before setting the result and closing.
     */
    private void finishcreat() {
        hideProgressDialog();
        Toast.makeText(CreatTopicActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
        setResult(1500);
        finish();
    }

    /**
     * Nothing to load; the screen is driven entirely by the send button.
     */
    @Override
    public void initdata() {

    }
}

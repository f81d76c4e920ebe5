/*
 * Lets a logged-in user post a help request with a title, content and a gold reward. The send
 * button checks login, then the title, then the content, then the gold, and shows a toast for the
 * first that fails. When all pass it shows a progress dialog and calls TopicManager.createTopic
 * with the parsed gold amount. A status above zero closes the screen with result 1500; any other
 * status shows the server message, and a request failure shows a network message.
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

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

/**
 * Posts a help topic (type 3) offering gold. Returns 1500 so the help list reloads.
 */
public class CreatHelpOtherActivity extends BaseActivity {
    private EditText et_creat_help_title;
    private EditText et_creat_help_content;
    private EditText et_creat_help_gold;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_help_other);
        initheader();
        initsend();
    }

    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        // The header's user area becomes a back button that closes this screen.
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("发布互助");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        // The shared header's search icon is hidden on this screen.
        main_header_search.setVisibility(View.GONE);
    }

    private void initsend() {
        et_creat_help_title = (EditText) findViewById(R.id.et_creat_help_title);
        et_creat_help_content = (EditText) findViewById(R.id.et_creat_help_content);
        et_creat_help_gold = (EditText) findViewById(R.id.et_creat_help_gold);
        RelativeLayout rel_creat_help_send = (RelativeLayout) findViewById(R.id.rel_creat_help_send);
        rel_creat_help_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read and trimmed on each tap, so the latest text is always what is sent and
                // blank input counts as empty.
                String title = et_creat_help_title.getText().toString().trim();
                String content = et_creat_help_content.getText().toString().trim();
                String gold = et_creat_help_gold.getText().toString().trim();
                // Login is checked before any field, so a logged-out user sees only the login
                // message.
                if (LoginManager.GetUserInfo() == null) {
                    Toast.makeText(CreatHelpOtherActivity.this, "请登录后，再发布互助吧", Toast.LENGTH_SHORT).show();
                } else if (title.equals("")) {
                    Toast.makeText(CreatHelpOtherActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.equals("")) {
                    Toast.makeText(CreatHelpOtherActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else if (gold.equals("")) {
                    Toast.makeText(CreatHelpOtherActivity.this, "悬赏金币不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is hidden in both callbacks, so it closes whether the request
                    // succeeds, is refused or fails.
                    showProgressDialog("提示", "提交中…");
                    // The gold field takes digits only, at most six.
                    TopicManager.createTopic(title, content, 3, Integer.parseInt(gold), new IHttpCallBack<BaseRes>() {
                        @Override
                        public void onSuccess(BaseRes baseRes) {
                            hideProgressDialog();
                            // A positive status means the topic was created; zero or below shows
                            // the server's status_msg and keeps the form for editing.
                            if (baseRes.getStatus() > 0) {
                                Toast.makeText(CreatHelpOtherActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                // Set before finish so the calling screen receives 1500 and
                                // reloads the help list.
                                setResult(1500);
                                finish();
                            } else {
                                Toast.makeText(CreatHelpOtherActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            hideProgressDialog();
                            Toast.makeText(CreatHelpOtherActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Nothing to load here: the form needs no data before the user fills it in.
     */
    @Override
    public void initdata() {

    }
}

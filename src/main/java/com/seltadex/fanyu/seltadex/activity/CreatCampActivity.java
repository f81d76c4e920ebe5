/*
 * Lets a logged-in user create a camp from a name and a description. The send button checks login,
 * then the name, then the description, and shows a toast for the first that fails. It then creates
 * a chatting tribe through ImHelper, and only when that succeeds does creatteam register the camp
 * with TeamManager, passing the tribe's id. On server success it sets result 1500 and closes. The
 * progress dialog stays open across both steps and is hidden in whichever callback ends the flow.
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
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

/**
 * Creates a camp: its group chat first, then the camp on the server with the chat's id. Returns
 * 1500 so the camp list reloads.
 */
public class CreatCampActivity extends BaseActivity {
    private EditText et_creat_camp_name;
    private EditText et_creat_camp_desc;
    /**
     * Kept in fields because creatteam runs later, from the tribe callback, and reads them there.
     */
    private String name;
    private String desc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_camp);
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
        tv_main_header_title.setText("创建圈子");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        // The shared header's search icon is hidden on this screen.
        main_header_search.setVisibility(View.GONE);
    }

    private void initsend() {
        et_creat_camp_name = (EditText) findViewById(R.id.et_creat_camp_name);
        et_creat_camp_desc = (EditText) findViewById(R.id.et_creat_camp_desc);
        RelativeLayout rel_creat_camp_send = (RelativeLayout) findViewById(R.id.rel_creat_camp_send);
        rel_creat_camp_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                name = et_creat_camp_name.getText().toString().trim();
                desc = et_creat_camp_desc.getText().toString().trim();
                // The checks run in this order, so a logged-out user sees only the login message
                // even if the fields are empty.
                if (LoginManager.GetUserInfo() == null) {
                    Toast.makeText(CreatCampActivity.this, "请登录后，再创建圈子吧", Toast.LENGTH_SHORT).show();
                } else if (name.equals("")) {
                    Toast.makeText(CreatCampActivity.this, "圈子名称不能为空", Toast.LENGTH_SHORT).show();
                } else if (desc.equals("")) {
                    Toast.makeText(CreatCampActivity.this, "圈子简介不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog("提示", "提交中…");
                    // The tribe is created first because the camp record needs its id; if the
                    // tribe fails, no server request is made.
                    ImHelper.getInstance().createTribe(name, desc, YWTribeType.CHATTING_TRIBE, null, new ICreateTribeCallBack() {
                        @Override
                        public void onSussess(long tribeId) {
                            creatteam(tribeId);
                        }

                        @Override
                        public void onError(String msg) {
                            hideProgressDialog();
                            Toast.makeText(CreatCampActivity.this, "群聊创建失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void creatteam(long tribeId) {
        TeamManager.createTeam(name, desc, tribeId, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                hideProgressDialog();
                // A status above zero means success; otherwise the server's status_msg is shown
                // and the screen stays open.
                if (baseRes.getStatus() > 0) {
                    Toast.makeText(CreatCampActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    // Set before finish so the calling screen receives 1500 and reloads its camp
                    // list.
                    setResult(1500);
                    finish();
                } else {
                    Toast.makeText(CreatCampActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                // Failures of the request itself get a generic network message.
                Toast.makeText(CreatCampActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initdata() {

    }
}

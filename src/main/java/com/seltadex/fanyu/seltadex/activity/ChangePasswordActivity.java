/*
 * Changes the account password and then forces a fresh login. The header back arrow finishes the
 * screen. The button checks the three fields in order (old filled, new filled, confirmation
 * filled, confirmation equal to new) and shows the first failure as a toast. Only when every check
 * passes does it call LoginManager.updatePSW; a positive status clears the saved login flag, quits
 * the session and opens LoginActivity, and any other status shows the server's message.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

public class ChangePasswordActivity extends BaseActivity {
    private ImageView change_password_back;
    private TextView tv_btnedit;
    private EditText et_oldpwd, et_newpwd, et_truepwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);
        initheader();
        intview();

    }

    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        // Here the listener sits on the image itself rather than on the surrounding header layout.
        main_header_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("修改密码");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    private void intview() {
        et_oldpwd = (EditText) findViewById(R.id.et_changepwd_old_pwd);
        et_newpwd = (EditText) findViewById(R.id.et_changepwd_new_pwd);
        et_truepwd = (EditText) findViewById(R.id.et_changepwd_make_true_pwd);
        tv_btnedit = (TextView) findViewById(R.id.tv_changepwd_btnedit);
        tv_btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldpwd = et_oldpwd.getText().toString();
                String newspwd = et_newpwd.getText().toString();
                String truepwd = et_truepwd.getText().toString();
                // equals("") catches only empty fields, so input made only of spaces passes this
                // check.
                if (oldpwd.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (newspwd.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (truepwd.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, "请确认新密码", Toast.LENGTH_SHORT).show();
                } else if (!truepwd.equals(newspwd)) {
                    Toast.makeText(ChangePasswordActivity.this, "新密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // All three values are sent, and by this point the confirmation always equals
                    // the new password.
                    LoginManager.updatePSW(oldpwd, newspwd, truepwd, new IHttpCallBack<BaseRes>() {
                        @Override
                        public void onSuccess(BaseRes baseRes) {
                            // Any status above 0 counts as success; 0 or a negative value shows
                            // the server's status_msg instead.
                            if (baseRes.getStatus() > 0) {
                                Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                // Force a new login after the password change
                                SPUtils.put(getApplicationContext(), "islogin", false);
                                LoginManager.Quit();
                                Intent intent = new Intent(ChangePasswordActivity.this,LoginActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back from the login screen
                                // does not return here.
                                finish();
                            } else {
                                Toast.makeText(ChangePasswordActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void initdata() {

    }
}

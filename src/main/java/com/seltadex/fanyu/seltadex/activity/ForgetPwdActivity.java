/*
 * Two independent buttons drive it: one requests a verification code for the typed phone and then
 * locks itself for a countdown, the other checks four fields and submits the reset. Both call
 * LoginManager asynchronously and report results as toasts. The send button's enabled state and
 * label are the only state that outlives a call. A successful reset closes the screen; any failure
 * leaves it open with the typed values intact.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * Resets a forgotten password with a code sent to the account's phone, then returns to log-in.
 */
public class ForgetPwdActivity extends BaseActivity {
    /**
     * Read anew on every tap; nothing typed is cached between the two actions.
     */
    private EditText et_forget_pwd_phone, et_forget_pwd_code, et_forget_pwd_new_pwd, et_forget_pwd_make_true_pwd;
    /**
     * Kept as a field because the request and countdown callbacks re-enable and relabel it after
     * sendcode has returned.
     */
    private TextView tv_forget_pwd_btnsend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initheader();
        initview();
    }

    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        // The close listener is on the arrow image itself rather than on its enclosing header
        // area.
        main_header_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("找回密码");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    private void initview() {
        et_forget_pwd_phone = (EditText) findViewById(R.id.et_forget_pwd_phone);
        et_forget_pwd_code = (EditText) findViewById(R.id.et_forget_pwd_code);
        et_forget_pwd_new_pwd = (EditText) findViewById(R.id.et_forget_pwd_new_pwd);
        et_forget_pwd_make_true_pwd = (EditText) findViewById(R.id.et_forget_pwd_make_true_pwd);
        tv_forget_pwd_btnsend = (TextView) findViewById(R.id.tv_forget_pwd_btnsend);
        tv_forget_pwd_btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendcode();
            }
        });
        TextView tv_forget_pwd_btnsure = (TextView) findViewById(R.id.tv_forget_pwd_btnsure);
        tv_forget_pwd_btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetpwd();
            }
        });
    }

    /**
     * Only the length is checked, so any 11-character input such as "12345678901" passes this
     * step; no other format rule is applied here.
     */
    private void sendcode() {
        String phone = et_forget_pwd_phone.getText().toString();
        if (phone.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the answer, then for the 60-second countdown.
        tv_forget_pwd_btnsend.setEnabled(false);
        LoginManager.sendCode(phone, 0, 2, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes obj) {
                if (obj.getStatus() > 0) {
                    Toast.makeText(ForgetPwdActivity.this, "验证码发送成功，请查收", Toast.LENGTH_SHORT).show();
                    // Counts down 60 s in 1 s ticks and the label shows whole seconds left: 59500
                    // ms remaining shows 59. onFinish re-enables the button.
                    new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_forget_pwd_btnsend.setText(millisUntilFinished / 1000 + "S后重试…");
                        }

                        @Override
                        public void onFinish() {
                            tv_forget_pwd_btnsend.setText("重试");
                            tv_forget_pwd_btnsend.setEnabled(true);
                        }
                    }.start();
                } else {
                    // A rejected or failed request re-enables the button at once, so the user can
                    // retry without waiting.
                    tv_forget_pwd_btnsend.setEnabled(true);
                    Toast.makeText(ForgetPwdActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                tv_forget_pwd_btnsend.setEnabled(true);
                Toast.makeText(ForgetPwdActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Raw text is used without trimming, so spaces count as content and must match exactly between
     * the two password fields.
     */
    private void resetpwd() {
        String phone = et_forget_pwd_phone.getText().toString();
        String code = et_forget_pwd_code.getText().toString();
        String newpwd = et_forget_pwd_new_pwd.getText().toString();
        String truepwd = et_forget_pwd_make_true_pwd.getText().toString();
        // Checks stop at the first failing field, so only one toast appears per tap.
        if (phone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newpwd.equals("")) {
            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (truepwd.equals("")) {
            Toast.makeText(getApplicationContext(), "请确认新密码", Toast.LENGTH_SHORT).show();
        } else if (!truepwd.equals(newpwd)) {
            // Reached only when both password fields are non-empty; "abc1" against "abc2" fails
            // here, while an empty confirmation is caught just above.
            Toast.makeText(getApplicationContext(), "新密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the phone, code and new password; the confirmation field is only compared
            // locally and never sent.
            LoginManager.resetPassword(phone, code, newpwd, new IHttpCallBack<BaseRes>() {
                @Override
                public void onSuccess(BaseRes obj) {
                    // A positive status means success; otherwise the server's own message is
                    // shown.
                    if (obj.getStatus() > 0) {
                        Toast.makeText(ForgetPwdActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Toast.makeText(ForgetPwdActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Nothing is loaded up front; both actions start from button taps.
     */
    @Override
    public void initdata() {

    }
}

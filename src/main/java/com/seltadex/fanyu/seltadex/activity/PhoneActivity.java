/*
 * Binds a phone number in two steps: the send button checks the number and requests a verification
 * code through LoginManager.sendCode, and the confirm button submits the number and code through
 * LoginManager.setMobile. After a successful send, a background thread posts one message a second
 * to handler, which rewrites the send button's label and tag. sendcode reads that tag to refuse a
 * new request during the countdown. A confirmed binding returns the number to the caller in the
 * "phone" extra with result code 4.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PhoneActivity extends BaseActivity {

    private ImageView phone_back;
    private TextView tv_phone_btnsend;
    private TextView tv_phone_btnsure;
    private EditText et_phone_phone;
    private EditText et_phone_code;
    /**
     * Both buttons overwrite this from the input field, so the number returned on confirm is
     * whatever the field holds at that moment.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneactivity);
        initheader();
        initsend();
        initsure();
    }

    @Override
    public void initdata() {

    }

    private void initheader() {
        phone_back = (ImageView) findViewById(R.id.phone_back);
        phone_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initsend() {
        tv_phone_btnsend = (TextView) findViewById(R.id.tv_phone_btnsend);
        tv_phone_btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendcode(v);
            }
        });
    }

    private void sendcode(View v) {
        et_phone_phone = (EditText) findViewById(R.id.et_phone_phone);
        // The button is locked only while the tag's string form is "1". handler stores the Integer
        // 1 during the countdown and the String "0" after it, so a null tag on the first click, or
        // "0" after the countdown, lets the request through.
        boolean isclick;
        if (tv_phone_btnsend.getTag() != null && tv_phone_btnsend.getTag().toString().equals("1")) {
            isclick = true;
        } else {
            isclick = false;
        }
        if (!isclick) {
            phone = et_phone_phone.getText().toString();
            // Only the length is checked. Any 11-character entry is sent; anything else shows a
            // toast and returns before a request is made.
            if (phone.length() != 11) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LoginManager.sendCode(phone, 0, 2, new IHttpCallBack<BaseRes>() {
                // onError sends this instance with arg1 left at 0, so handler shows the retry
                // label and unlocks the button. handler does not read the what and obj values set
                // there.
                Message message = new Message();

                @Override
                public void onSuccess(BaseRes obj) {
                    if (obj.getStatus() > 0) {
                        Toast.makeText(PhoneActivity.this, "验证码发送成功，请查收", Toast.LENGTH_SHORT).show();
                        // 60-second countdown before the code can be requested again
                        new Thread(new Runnable() {
                            // This is decremented before each send, so the messages carry 59 down
                            // to 0, one second apart. The message carrying 0 ends the lock.
                            int remaining = 60;

                            @Override
                            public void run() {
                                while (remaining > 0) {
                                    remaining--;
                                    // A new Message is needed each time because a sent Message is
                                    // owned by the queue and cannot be sent again.
                                    message = new Message();
                                    message.arg1 = remaining;
                                    message.what = 0;
                                    handler.sendMessage(message);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(PhoneActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    message.what = -1;
                    message.obj = ex.getMessage();
                    handler.sendMessage(message);
                }
            });

        }
    }

    /**
     * This is created while the activity is constructed on the main thread, so it runs on the main
     * looper, where the button may be changed. An arg1 above 0 shows the seconds left and locks
     * the button; 0 or less shows the retry label and unlocks it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 > 0) {
                tv_phone_btnsend.setText(msg.arg1 + "S后重试…");
                tv_phone_btnsend.setTag(1);
            } else {
                tv_phone_btnsend.setText("重试");
                tv_phone_btnsend.setTag("0");
            }
        }
    };

    private void initsure() {
        et_phone_phone = (EditText) findViewById(R.id.et_phone_phone);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        tv_phone_btnsure = (TextView) findViewById(R.id.tv_phone_btnsure);
        tv_phone_btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone_phone.getText().toString();
                code = et_phone_code.getText().toString();
                // Both checks run on untrimmed text and reject only empty strings. The
                // 11-character rule from sendcode is not applied here.
                if (phone.equals("")) {
                    Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (code.equals("")) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    LoginManager.setMobile(phone, code, new IHttpCallBack<BaseRes>() {
                        @Override
                        public void onSuccess(BaseRes obj) {
                            if (obj.getStatus() > 0) {
                                Toast.makeText(PhoneActivity.this, "手机号码绑定成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("phone",phone);
                                setResult(4,intent);
                                finish();
                            } else {
                                Toast.makeText(PhoneActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Exception ex) {

                        }
                    });
                }
            }
        });
    }

}

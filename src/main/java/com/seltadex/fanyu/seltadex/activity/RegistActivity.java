/*
 * Registration screen. A user who is already logged in is sent straight back; otherwise the
 * register button validates the user name, nickname and password and submits them through
 * LoginManager.reg. A positive server status records "islogin" as true in SPUtils and closes the
 * screen. Any other status shows the server's message and keeps the form open.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.LoginRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

public class RegistActivity extends BaseActivity  {

    private EditText user;
    private EditText nname;
    private EditText password;
    private TextView mregist;
    private EditText mconfirm;
    /**
     * Held so the network callback can show its toasts against this activity.
     */
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registactivity);
        activity=this;
        // finish() only asks for the activity to close and does not end onCreate, so initview
        // still runs before the screen goes.
        if(LoginManager.GetUserInfo()!=null)
        {
            finish();
        }
        initview();
    }

    private void initview() {
        user = (EditText) findViewById(R.id.user);
        nname = (EditText) findViewById(R.id.uname);
        password = (EditText) findViewById(R.id.password);
        // The view is cast to Button, so the layout must declare mregist as a Button.
        mregist = (Button) findViewById(R.id.mregist);
        mregist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName= user.getText().toString().trim();
                String nickname=nname.getText().toString().trim();
                String pwd=password.getText().toString().trim();
                // The checks run in order and stop at the first failure. Empty user name, nickname
                // or password (after trimming) fail first, then a user name or nickname whose
                // Utils.getLength is above 16. The password has no length limit here.
                if (userName.equals("")){
                    Toast.makeText(RegistActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                }
                else if(nickname.equals("")){
                    Toast.makeText(RegistActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                }
                else if(pwd.equals("")){
                    Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }
                else if (Utils.getLength(userName)>16){
                    Toast.makeText(RegistActivity.this, "用户名不能超过16字符", Toast.LENGTH_SHORT).show();
                }
                else if (Utils.getLength(nickname)>16){
                    Toast.makeText(RegistActivity.this, "昵称不能超过16字符", Toast.LENGTH_SHORT).show();
                }
                else {

                    LoginManager.reg(userName,nickname,pwd,new IHttpCallBack<LoginRes>() {

                        @Override
                        public void onSuccess(LoginRes obj) {
                            // Only a status above 0 counts as success. A status of 0 or below
                            // leaves the entered values in place so the user can correct them.
                            if (obj.getStatus()>0)
                            {

                                SPUtils.put(getApplicationContext(),"islogin",true);
                                Toast.makeText(activity,"注册成功",Toast.LENGTH_SHORT).show();
                                finish();

                            }
                            else{

                                Toast.makeText(activity,obj.getStatus_msg(),Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initdata() {

    }
}

/*
 * Signs a user in either with a typed name and password or through a QQ or WeChat profile fetched
 * by UMShareAPI, and links to password recovery and registration. Both paths go through
 * LoginManager and treat a response status above zero as success: they store islogin as true
 * through SPUtils, open MainActivity and finish. The third-party path maps the provider's profile
 * map into openid, gender, avatar, nickname, address and an auth type before calling anotherLogin.
 * onActivityResult forwards results to UMShareAPI so the SDK can complete authorization that
 * returns through this activity.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.LoginRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private TextView regist;

    private Button btnlogin;

    private EditText user_text;

    private EditText passwsd_text;

    private ImageView portrait_defaul;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // finish only schedules closing, so onCreate keeps running and the views below are still
        // set up.
        if (LoginManager.GetUserInfo()!= null) {
            finish();
        }
        initview();
        initforgetpwd();
    }

    private void initforgetpwd() {
        TextView tv_forget_pwd= (TextView) findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initview() {
        portrait_defaul = (ImageView) findViewById(R.id.portrait_default);

        // The default portrait is loaded as a bitmap, center-cropped and wrapped in a circular
        // RoundedBitmapDrawable before being set, so it shows as a circle.
        Glide.with(getApplicationContext())
                .load(R.mipmap.bg_02)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(portrait_defaul) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        portrait_defaul.setImageDrawable(circularBitmapDrawable);
                    }
                });

        btnlogin = (Button) findViewById(R.id.login);
        user_text = (EditText) findViewById(R.id.user_text);
        passwsd_text = (EditText) findViewById(R.id.passwsd_text);
        regist = (TextView) findViewById(R.id.regist);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("dddd","dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
                // Both inputs are trimmed, so an entry of only spaces counts as empty and is
                // rejected below.
                final String userName=user_text.getText().toString().trim();
                final String psw= passwsd_text.getText().toString().trim();
                if(userName.equals("")){
                    Toast.makeText(LoginActivity.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                }else if(psw.equals("")){
                    Toast.makeText(LoginActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // onError does nothing here, so a network failure shows no message and leaves
                    // the form as it was.
                    LoginManager.login(userName, psw, new IHttpCallBack<LoginRes>() {
                        @Override
                        public void onSuccess(LoginRes obj) {
                            Log.i("dddd","HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+obj.getStatus());
                            // A status above zero is success; otherwise the server's message is
                            // shown and the form stays open.
                            if(obj.getStatus()>0){
                                SPUtils.put(getApplicationContext(), "islogin", true);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Toast.makeText(LoginActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception ex) {

                        }
                    });
                }
            }
        });
        // Registration replaces this screen by finishing it after starting RegistActivity, unlike
        // forgot-password, which opens on top of it.
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this,RegistActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    //第三方登陆的方法，这里都叫auth
    public void auth(View view) {
        // QQ is the fallback when the tapped view matches no case; the Weibo button shows a toast
        // and returns before any SDK call.
        SHARE_MEDIA media=SHARE_MEDIA.QQ;
        switch (view.getId()) {
            case R.id.iv_login_by_qq://qq登陆
                media=SHARE_MEDIA.QQ;
                break;
            case R.id.iv_login_by_weixin://微信登陆
                media=SHARE_MEDIA.WEIXIN;
                break;
            case R.id.iv_login_by_weibo://微博登陆，暂时不用
                media=SHARE_MEDIA.SINA;
                Toast.makeText(application,"暂未开通",Toast.LENGTH_SHORT).show();
                return;
        }
        // Copied to a final local so the anonymous listener can read it.
        final SHARE_MEDIA finalMedia=media;
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.getPlatformInfo(LoginActivity.this, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openid=null;
                int gender=0;
                String avatar=null;
                String nikename=null;
                String address=null;
                // QQ sends auth type 2 and WeChat 3; the other fields start as null or 0 and are
                // filled per provider below.
                int authtype=2;
                switch(finalMedia){
                    case WEIXIN:
                        nikename = map.get("screen_name");
                        // WeChat's gender value is parsed straight to an integer, while QQ's text
                        // is mapped to 1 for the male label and 0 for anything else.
                        gender = Integer.parseInt(map.get("gender"));
                        avatar = map.get("profile_image_url");
                        openid = map.get("openid");
                        // Province and city are joined with no separator, e.g. province "A" and
                        // city "B" give "AB".
                        address = map.get("province") + map.get("city");
                        authtype=3;
                        break;
                    case QQ:
                        nikename = map.get("screen_name");
                        String gender1 = map.get("gender");
                        if("男".equals(gender1)){
                            gender=1;
                        }else {
                            gender=0;
                        }
                        avatar = map.get("profile_image_url");
                        openid = map.get("openid");
                        address = map.get("province") + map.get("city");
                        authtype=2;
                        break;
                    case SINA:
                        break;
                }
                // The progress dialog is hidden on every outcome below: rejected status, success
                // or network error.
                showProgressDialog("提示","登录中…");
                LoginManager.anotherLogin(openid, gender, avatar, nikename, address, authtype,
                        new IHttpCallBack<LoginRes>() {
                    @Override
                    public void onSuccess(LoginRes obj) {
                        if(obj.getStatus()<=0){
                            hideProgressDialog();
                            Toast.makeText(LoginActivity.this, obj.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SPUtils.put(getApplicationContext(), "islogin", true);
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(Exception ex) {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(LoginActivity.this, "登录失败，"+throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(LoginActivity.this, "您取消了登录", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initdata() {

    }



}

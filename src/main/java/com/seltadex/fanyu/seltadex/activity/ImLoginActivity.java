/*
 * Creates a chatting tribe through ImHelper from the title typed into the tribeTitle field, and
 * opens that tribe's screen once the callback reports the new id; failures are only logged.
 * Activity results are forwarded to UMShareAPI.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ICreateTribeCallBack;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.umeng.socialize.UMShareAPI;

public class ImLoginActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imlogin);

    }


    public void createTribe(View view){
        EditText txt = (EditText) this.findViewById(R.id.tribeTitle);

        // The second argument goes in empty and the fourth as null; the new tribe id comes back
        // only through the callback.
        ImHelper.getInstance().createTribe(txt.getText().toString(),"",YWTribeType.CHATTING_TRIBE,null,new ICreateTribeCallBack(){

            @Override
            public void onSussess(long tribeId) {
                Bundle bundle=new Bundle();
                bundle.putString("aaa","111111111111");
                ImHelper.getInstance().tribeActivity(ImLoginActivity.this,tribeId,bundle);
            }

            @Override
            public void onError(String msg) {
                Log.d("tride",msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //发生qq、微信等的回调
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK finish any authorization that returns through this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void initdata() {

    }

}

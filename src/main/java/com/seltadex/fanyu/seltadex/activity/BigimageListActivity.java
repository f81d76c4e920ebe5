/*
 * Full-screen swipeable gallery. The launching Intent supplies a serializable list of topic photos
 * under pics and a starting index under picindex, which feed an ImageViewPagerAdapter on a
 * HackyViewPager. Before building the pager, it runs its own connectivity check, whose dialog
 * closes the activity on Back, and it stores true under the key tag through SPUtils. initdata is
 * empty, so the base class's retry path loads nothing here.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.adapter.ImageViewPagerAdapter;
import com.seltadex.fanyu.seltadex.app;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.utils.HackyViewPager;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

import java.util.List;

public class BigimageListActivity extends BaseActivity {
    private HackyViewPager pager;
    private ImageViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app application = (app) getApplication();
        application.addActivity(this);
        goodNet();
        SPUtils.put(getApplicationContext(),"tag",true);
        setContentView(R.layout.bigimage);
        Intent intent = getIntent();
        int picindex=intent.getIntExtra("picindex",0);
        // Unchecked cast: pics is whatever list was put in the extra. picindex defaults to 0 when
        // absent.
        List<BbsTopicRes.DtPhotoBean> pics= (List<BbsTopicRes.DtPhotoBean>) intent.getSerializableExtra("pics");
        pager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(),pics);
        pager.setAdapter(adapter);
        //设置当前显示位置
        pager.setCurrentItem(picindex);

    }

    @Override
    public void initdata() {

    }
    /**
     * Returns true on every path, and onCreate ignores the result; an offline state only shows a
     * dialog.
     */
    public boolean goodNet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()) {
            return true;
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("没有可以使用的网络,请检查网络后重试");

            // Retry runs the check again. If the network is still missing, a new dialog appears.
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {                @Override
            public void onClick( DialogInterface dialogInterface, int i) {
                goodNet();
            }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // A first Back press dismisses the dialog and finishes the activity, where the base
            // class would call initdata instead.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        return true;
    }
}

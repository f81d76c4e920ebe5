/*
 * Base for the app's activities: on creation each one registers itself with the application object
 * and checks connectivity, showing a retry dialog when no network is active. Subclasses supply
 * initdata(), which the retry path calls once a network is found and which the dialog's Back key
 * also calls. freshdata() is an empty default. It also keeps one shared progress dialog in pd, and
 * offers a helper that attaches an empty-state view to a list.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.app;
import com.seltadex.fanyu.seltadex.inter.DelPostListener;

public abstract class BaseActivity extends AppCompatActivity implements DelPostListener {
    public app application;
    public ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application=(app) getApplication();
        application.addActivity(this);
        checknet(false);
    }
    /**
     * Returns true on every path; the outcome shows only through the dialog and the initdata()
     * calls. onCreate passes false, so a working network at start loads nothing here, and only a
     * retry passes true.
     */
    private boolean checknet(boolean initdata){
        ConnectivityManager connectivity=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()){
            if(initdata){
                initdata();
            }
        }else {
            // Touches outside the dialog don't close it. Retry re-runs the check with loading
            // turned on, so if the network is still missing a new dialog appears.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("没有可以使用的网络,请检查网络后重试");

            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checknet(true);
                }
            });
            AlertDialog alertDialog= builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // The key listener is set after show(). A first Back press (repeat count 0) dismisses
            // the dialog and still calls initdata() without a network, while other keys fall
            // through unhandled.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0){
                        dialog.dismiss();
                        initdata();
                        return true;
                    }
                    return false;
                }
            });
        }
        return true;
    }
    @Override
    public void freshdata() {

    }

    public void back(View v){
        finish();
    }
    /**
     * Replaces pd on each call, so hideProgressDialog only dismisses the most recent dialog. The
     * dialog is indeterminate=false and cancelable=true.
     */
    public void showProgressDialog(String title,String content){
        pd=ProgressDialog.show(this,title,content,false,true);
    }
    public void hideProgressDialog(){
        if(pd!=null&&pd.isShowing()){
            pd.dismiss();
        }
    }
    /**
     * The list's parent must be a ViewGroup. The inflated empty view is added to that parent, and
     * AbsListView shows it in place of the list while the adapter is empty. A null list is
     * ignored.
     */
    public <T extends AbsListView> void setListViewWhenEmpty(T listView){
        if(listView!=null){
            View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, null);
            ((ViewGroup)listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }
    }
}

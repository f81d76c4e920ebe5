/*
 * Shows the app version, asks for external storage write permission, and then either goes straight
 * to MainActivity or checks a remote XML descriptor for a newer version. The check runs on a
 * background thread: it parses version, url, description and isneed into an UpdateInfo, opens
 * MainActivity when the version text matches the installed one, and otherwise posts the info to
 * checkhandler so the update dialog is built on the main thread. Accepting the dialog downloads
 * the package with DownloadNetUtil while showing progress, then launches the system installer;
 * declining is offered only when isneed is "0".
 */
package com.seltadex.fanyu.seltadex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;
import android.widget.Toast;

import com.openim.updatecenter.util.UpdateCenterUtils;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.bean.UpdateInfo;
import com.seltadex.fanyu.seltadex.inter.ReqProgressCallBack;
import com.seltadex.fanyu.seltadex.utils.DownloadNetUtil;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class LauncherActivity extends BaseActivity {

    private TextView tvVersionName;

    private TextView tv_launcher;

    /**
     * The only message code checkhandler acts on; other codes are ignored.
     */
    protected static final int SHOW_UPDATE = 0;

    private static final int PROGRESS = 1;

    private UpdateInfo info;

    private ProgressDialog progressDialog;

    private String versionName;
        private  boolean aBoolean ;
    boolean  iscome=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        tv_launcher= (TextView) findViewById(R.id.tv_version);
        setpermission();
        showVersionName();
          checkUpdateWhenOnline();

    }

    /**
     * On API 23 and later, asks for the whole permission array as soon as any entry is missing and
     * returns; the request does not block, so the update check in onCreate starts right away.
     */
    private void setpermission() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int REQUEST_CODE_CONTACT=101;
           String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
//验证是否许可权限
            for (String str:permissions) {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                     this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                 return;
            }
            }
        }
    }

    /**
     * Without a network the update check is skipped entirely and the main screen opens.
     */
    private void checkUpdateWhenOnline() {
        if(Utils.checkNetwork(this)){
            checkUpdate();
        } else{
            loadMainUI();
        }

    }

    private void checkUpdate() {

             versionName = UpdateCenterUtils.getVersionName();
           new Thread(new Runnable() {
              @Override
               public void run() {
                 try {
                     // The descriptor location is read from the settings store under "update_url",
                     // with a built-in default when the key is absent.
                     URL url = new URL(SyPlatform.getSettings().getString("update_url", "http://app-updates.example/version.xml"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded, at five seconds; any exception from here on,
                    // including a null version in the parsed info, lands in the catch and opens
                    // the main screen.
                    conn.setConnectTimeout(5000);
                    InputStream is = conn.getInputStream();
                    info = parseXMLToBean(is);
                    // Both sides are trimmed so whitespace around the XML text does not count as a
                    // new version; e.g. " 1.2 " equals "1.2" and skips the dialog.
                    if(info.getVersion().trim().equals(versionName.trim())){
                        loadMainUI();
                    }else{
                        // The dialog cannot be built on this worker thread, so the parsed info is
                        // handed to checkhandler, which runs on the thread that created it with
                        // the activity.
                        Message msg = Message.obtain();
                        msg.what = SHOW_UPDATE;
                        msg.obj = info;
                        checkhandler.sendMessage(msg);

                    }
                 } catch (Exception e) {
                    e.printStackTrace();
                    // 检查更新失败时直接进入主界面
                    loadMainUI();
                 }

             }
          }).start();
    }

     /**
      * Walks the pull events once, filling a field from the text of each version, url, description
      * or isneed start tag; other tags are ignored, a repeated tag overwrites the earlier value,
      * and tags missing from the XML leave their fields as UpdateInfo starts them.
      */
     protected UpdateInfo parseXMLToBean(InputStream is) throws Exception{
        XmlPullParser parser = Xml.newPullParser();
         parser.setInput(is, "utf-8");
        int type = parser.getEventType();
         UpdateInfo info = new UpdateInfo();
        while(type != XmlPullParser.END_DOCUMENT){
            switch(type){
                case XmlPullParser.START_TAG:
                    if("version".equals(parser.getName())){
                        info.setVersion(parser.nextText());
                    }else if("url".equals(parser.getName())){
                        info.setUrl(parser.nextText());
                    }else if("description".equals(parser.getName())){
                        info.setDescription(parser.nextText());
                    }else if("isneed".equals(parser.getName())){
                        info.setIsneed(parser.nextText());
                    }
                      break;
           }
           type = parser.next();
       }
         return info;
      }

    private Handler checkhandler= new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case SHOW_UPDATE:
                    UpdateInfo info = (UpdateInfo)msg.obj;
                    showUpdateDialog(info);
                    break;
            }
        }
    };

    /**
     * Back and outside taps cannot dismiss the dialog, so the user must pick a button; title,
     * message and download URL come from the info field set by the update check.
     */
    protected void showUpdateDialog(UpdateInfo updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("更新提醒"+",检测到新版本"+info.getVersion());
          builder.setMessage(info.getDescription());
        builder.setPositiveButton("确认更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadNetUtil downloadNetUtil=new DownloadNetUtil();
                // The external storage root path is passed to downLoadApk together with the URL.
                File sdDir = Environment.getExternalStorageDirectory();
                String f = sdDir.getAbsolutePath();

                progressDialog = new ProgressDialog(LauncherActivity.this);
                downloadNetUtil.downLoadApk(info.getUrl(), f, new ReqProgressCallBack<Object>() {
                    // Progress arrives off the UI thread, so dialog updates are posted with
                    // runOnUiThread; the size label is whole megabytes by integer division, e.g.
                    // total 5,767,168 bytes shows 5M, and progress and max are the raw byte counts
                    // cast to int.
                    @Override
                    public void onProgress(final long total, final long current) {
                        //进度显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setTitle("正在下载中");
                                progressDialog.setMessage("文件大小"+(total/1024/1024)+"M");
                                progressDialog.setProgress((int)current);
                                progressDialog.setMax((int)total);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object obj) {
                          //安装包下载成功
                        progressDialog.dismiss();
                          // The success object is cast to File and passed straight to installApk.
                          File file= (File) obj;
                        installApk(file);


                    }

                    // On failure the reason is logged and shown as a toast, and the main screen is
                    // not opened, so the user stays on the launcher.
                    @Override
                    public void onFailed(String result) {
                        //安装包下载失败
                            hideProgressDialog();
                        Log.i("dsdasdasdasdasdsdresult",result);
                            Toast.makeText(LauncherActivity.this,result,
                                Toast.LENGTH_SHORT).show();
                    }
                });

              }
          });
        // Only when isneed is exactly "0" is there a decline button, which opens the main screen;
        // any other value leaves updating as the only way forward.
        if(info.getIsneed().equals("0")){
            builder.setNegativeButton("无情拒绝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadMainUI();
                }
            });
        }
        builder.setCancelable(false); //设置对话框不能被取消
        builder.show();
   }
    /**
     * From API 24 the file is shared through FileProvider with read permission granted, since a
     * plain file URI cannot be handed to another app there; older versions use the file URI in a
     * new task. The process is killed right after the installer is started, so nothing after this
     * call runs.
     */
    public void installApk(File file) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this, "com.seltadex.fanyu.seltadex.fileProvider", file);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityForResult(intent, 0);
        android.os.Process.killProcess (android.os.Process.myPid());
    }

    /* get版本号名称*/
    private void showVersionName() {
        // tv_version is the same view already held in tv_launcher; this text replaces whatever the
        // layout set.
        tvVersionName = (TextView) findViewById(R.id.tv_version);
        versionName = UpdateCenterUtils.getVersionName();
        tvVersionName.setText("版本号:" + versionName);
    }

    /**
     * Called from both the main thread and the update worker thread; finishing the launcher keeps
     * back from returning to it.
     */
    public void loadMainUI() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initdata() {

    }
}

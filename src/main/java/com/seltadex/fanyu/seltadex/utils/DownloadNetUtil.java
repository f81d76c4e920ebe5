/*
 * Downloads a URL into a directory, naming the file after the text that follows the URL's last
 * slash, and reports through a ReqProgressCallBack. downLoadFile uses an asynchronous OkHttp call
 * and streams the body to disk as it reads. downLoadApk runs a blocking HttpURLConnection on a new
 * thread and holds the whole body in memory before writing it. Both skip the network when the
 * target file already exists and hand that file straight to onSuccess. The result is always a File
 * cast to T unchecked, so a T other than File fails in the caller.
 */
package com.seltadex.fanyu.seltadex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.seltadex.fanyu.seltadex.inter.ReqProgressCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadNetUtil {

    String TAG = "DownloadNetUtil";

    /**
     * Returns at once. The null-URL and existing-file paths call back on the caller's thread,
     * while network results arrive on OkHttp's background thread.
     */
    public <T> void downLoadFile(final String url, final String targetFilePath, final ReqProgressCallBack<T> callBack){
        if (url == null) {
            callBack.onFailed("URL为空");
            return;
        }
        final File file = new File(targetFilePath, getFileName(url));
        File dir = new File(targetFilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file counts as finished with no size or content check; the failure path
        // below deletes partial files so they are not picked up here.
        if (file.exists()) {
            successCallBack((T)file, callBack);
            return;
        }
        final Request request = new Request.Builder().url(url).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                // Reached when no response arrived; no output stream was opened, so there is no
                // file to remove.
                failedCallBack("下载失败------", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // on as total in every progress call.
                    long total = response.body().contentLength();
                    Log.e(TAG, "total------>" + total);
                    long current = 0;
                    is = response.body().byteStream();
                    // Non-2xx statuses become an IOException so they take the same delete-and-fail
                    // path as read errors.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Log.e(TAG, "current------>" + current);
                        // Called after each chunk of up to 2048 bytes; for example, a 5000-byte
                        // body in full chunks reports current 2048, 4096, then 5000.
                        progressCallBack(total, current, callBack);
                    }
                    fos.flush();
                    // Sent after flush but before finally closes the streams.
                    successCallBack((T) file, callBack);
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    // Removes the partial file so a later call's exists check does not treat it as
                    // a finished download.
                    file.delete();
                    failedCallBack("下载失败", callBack);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object and
     * throws if that thread has none. Messages sent to it reach only the default handleMessage.
     */
    private Handler handler  =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Everything runs on a new thread, so every callback arrives off the caller's thread,
     * including onFailed for a null URL and onSuccess for an existing file.
     */
    public <T> void downLoadApk(final String url, final String targetFilePath, final ReqProgressCallBack<T> callBack){
        new Thread(){
            @Override
            public void run() {
                // Gives this worker thread its own Looper; the loop is entered only at the end of
                // run.
                Looper.prepare();
                if (url == null) {
                    callBack.onFailed("URL为空");
                    return;
                }

                final File file = new File(targetFilePath, getFileName(url));
                File dir = new File(targetFilePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (file.exists()) {
                    successCallBack((T)file, callBack);
                    return;
                }
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    URL uri = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) uri.openConnection();
                    // Only the connect timeout is set, at 3 seconds; reads use the connection's
                    // default.
                    con.setConnectTimeout(3000);
                    // getContentLength returns -1 when the length is unknown, and that value
                    // becomes total in onProgress.
                    int contentLength =  con.getContentLength();
                    in = con.getInputStream();
                    byte[] buf = new byte[1024];
                    int len  ;
                    long current =0;
                    // The whole body is kept in memory and written only after reading ends. A
                    // failed read therefore leaves no file, but memory use equals the file size.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = in.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                        current+=len;
                        callBack.onProgress(contentLength, current);
                    }
                    bos.close();
                     fos = new FileOutputStream(file);
                    fos.write(bos.toByteArray());
                    // Called before fos is closed in finally.
                    callBack.onSuccess((T)file);

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed( e.getMessage());

                }finally {
                    try {
                        if(fos!=null)
                            fos.close();
                        if(in!=null)
                            in.close();
                    } catch (Exception e) {
                        // A close failure reports onFailed, even if onSuccess has already been
                        // called.
                        callBack.onFailed( e.getMessage());
                    }
                }
                handler.sendEmptyMessage(0);
                // quitSafely before loop lets loop handle messages already due, such as the one
                // above, and then return, so the thread ends instead of blocking.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }





    /**
     * lastIndexOf returns -1 when there is no slash, so substring(0) returns the whole string; for
     * example, a/b/c.apk gives c.apk.
     */
    private String getFileName(String url) {
        if(url == null){
            return null;
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * This helper and the two below forward directly to the callback on the current thread, with
     * no thread switch.
     */
    private <T> void progressCallBack(final long total, final long current, final ReqProgressCallBack<T> callBack) {
        callBack.onProgress(total,current);
    }

    private <T> void failedCallBack(final String result, final ReqProgressCallBack<T> callBack) {
        callBack.onFailed(result);
    }

    private <T> void successCallBack(final T result, final ReqProgressCallBack<T> callBack) {
        callBack.onSuccess(result);
    }

}

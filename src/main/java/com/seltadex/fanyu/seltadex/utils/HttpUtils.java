/*
 * Sends requests to the appapi.ashx path on SyPlatform's host, appending the caller's query string
 * and SyPlatform's token, and parses JSON replies with Gson into a class the caller gives. post
 * and get go through OkGo, and post's form body comes from GetSignUrl, which adds a nonce and an
 * MD5 sign over the sorted parameters. The byHandler and RetHandler variants wrap these calls and
 * relay the outcome through an Android Handler. UpLoadImgUrl sends PNG multipart parts through the
 * shared static OkHttpClient. The single instance comes from init.
 */
package com.seltadex.fanyu.seltadex.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class HttpUtils {

    /**
     * Lazily created singleton; synchronized init keeps concurrent first calls from building two
     * instances.
     */
    private static HttpUtils httpUtils;
    /**
     * One client shared by every UpLoadImgUrl call, built once when the class loads.
     */
    private static OkHttpClient ok;

    static {
        ok = new OkHttpClient();
    }

    private HttpUtils() {
    }

    public synchronized static HttpUtils init() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * url is appended as-is and must already be a formatted query, so "a=1" gives
     * host/appapi.ashx?a=1&token=... . params may be null; otherwise it is changed in place by
     * gaining a nonce entry, so an unmodifiable map throws.
     */
    public <T> void post(String url, Map<String, String> params, final Class<T> clazz, final IHttpCallBack<T> callBack) {
        String requestUrl = SyPlatform.getHost()+"/appapi.ashx?"+url+"&token="+ SyPlatform.GetToken();
        String formBody = GetSignUrl(params);
        OkGo.getInstance();
        OkGo.<T>post(requestUrl)
                .tag(this)
                .requestBody(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), formBody))
                .execute(new AbsCallback<T>() {
                    @Override
                    public void onSuccess(T t, Call call, Response response) {
                        if (callBack != null) {
                            callBack.onSuccess(t);
                        }
                    }

                    @Override
                    public T convertSuccess(Response response) throws Exception {
                        Gson gson = new Gson();
                        return gson.fromJson(response.body().string(), clazz);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });
    }

    /**
     * Unlike post, callBack is used with no null check, so it must not be null.
     */
    public <T> void get(String url, final Class<T> clazz, final IHttpCallBack<T> callBack) {
        OkGo.<T>get(SyPlatform.getHost()+"/appapi.ashx?"+url+"&token="+SyPlatform.GetToken())
                .tag(this)
                .execute(new AbsCallback<T>() {
                    @Override
                    public void onSuccess(T o, Call call, Response response) {
                        callBack.onSuccess(o);
                    }

                    @Override
                    public T convertSuccess(Response response) throws Exception {
                        Gson gson = new Gson();
                        return gson.fromJson(response.body().string(), clazz);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        callBack.onError(e);
                    }
                });
    }
    /**
     * Does nothing at all when callBack is null. The no-argument Handler binds to the calling
     * thread's Looper, so the caller must be on a looper thread and results are delivered there;
     * msg.what 1 means success and -1 means error.
     */
    public <T> void getbyHandler(String url, final Class<T> clazz, final IHttpCallBack<T> callBack) {
        if (callBack != null) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 1) {
                        callBack.onSuccess((T) msg.obj);
                    } else {
                        callBack.onError((Exception) msg.obj);
                    }
                }
            };
            get(url, clazz, new IHttpCallBack<T>() {
                // One Message is created per request and filled by whichever callback fires.
                Message message = new Message();

                @Override
                public void onSuccess(T t) {
                    message.what = 1;
                    message.obj = t;
                    handler.sendMessage(message);

                }

                @Override
                public void onError(Exception e) {
                    message.what = -1;
                    message.obj = e;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Results always arrive on the main looper, whatever thread calls this. A null callBack is
     * only checked when the message is handled, so the request is still sent.
     */
    public <T> void postbyHandler(String url, Map<String, String> params, final Class<T> clazz, final IHttpCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (callBack != null) {
                    if (msg.what == 1) {
                        callBack.onSuccess((T) msg.obj);
                    } else {
                        callBack.onError((Exception) msg.obj);
                    }
                }

            }
        };
        post(url, params, clazz, new IHttpCallBack<T>() {
            Message message = new Message();

            @Override
            public void onSuccess(T t) {
                message.what = 1;
                message.obj = t;
                handler.sendMessage(message);

            }

            @Override
            public void onError(Exception e) {
                message.what = -1;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
    }

    // Adds a nonce, then signs the sorted non-empty parameters plus the key with MD5;
    // the body carries the same parameters with their values percent-encoded
    public static String GetSignUrl(Map<String, String> params) {
        // Appended last to the signed text only; it is never put into the form body.
        String key = "YOUR_SIGN_KEY";
        // A null map becomes an empty TreeMap so that the nonce is still added and signed.
        if (params == null)
            params = new TreeMap<>();

        // Android's DateFormat reads hh as the 12-hour field, so the same clock time before and
        // after noon gives the same nonce text.
        params.put("nonce", DateFormat.format("yyyyMMddhhmmss", new Date()).toString());
        StringBuffer sb = new StringBuffer();
        StringBuffer form = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting fixes the signed order; for example, {b=2, a=1} is signed as
        // a=1&b=2&nonce=...&key=... .
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i);
            String v = params.get(k);
            // Empty values are left out of both the signed text and the body; a null value throws
            // NullPointerException here.
            if (!v.equals("")) {
                sb.append(k + "=" + v);
                sb.append("&");
                // Only the body is percent-encoded, so a value a b is signed as a b but sent as
                // a%20b.
                form.append(k + "=" + Uri.encode(v) + "&");
            }
        }

        String str = form.toString();
        sb.append("key=" + key);
        String md5 = getMD5(sb.toString());
        // The loop's trailing & separates the last parameter from sign, giving for example
        // a=1&nonce=...&sign= followed by 32 hex characters.
        return str + "sign=" + md5;
    }

    /**
     * Uses the same Handler relay as getbyHandler on the calling thread's looper, but callBack is
     * not null-checked.
     */
    public <T> void UpLoadImgUrlRetHandler(String url, ArrayList<File> files, final Class<T> tClass, final IHttpCallBack<T> callBack) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    callBack.onSuccess((T) msg.obj);
                } else {
                    callBack.onError((Exception) msg.obj);
                }
            }
        };
        // Passes a raw IHttpCallBack, so results reach handler as Object and are cast back to T
        // when handled.
        HttpUtils.UpLoadImgUrl(url, files, tClass, new IHttpCallBack() {
            Message message = new Message();

            @Override
            public void onError(Exception e) {
                message.what = -1;
                message.obj = e;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object resp) {
                message.what = 1;
                message.obj = resp;
                handler.sendMessage(message);
            }
        });

    }

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Each non-null file becomes a part named img typed image/png, whatever its real format; null
     * entries are skipped and a null list throws. Callbacks run on OkHttp's background thread.
     */
    public static <T> void UpLoadImgUrl(String url, ArrayList<File> files, final Class<T> tClass, final IHttpCallBack callBack) {

        String requestUrl = SyPlatform.getHost()+"/appapi.ashx?"+url+"&token="+SyPlatform.GetToken();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            if (file != null) {
                builder.addFormDataPart("img", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }

        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(requestBody)
                .build();
        Call call = ok.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The HTTP status is not checked, so any body goes to Gson, and only a
                // JsonSyntaxException is turned into onError.
                String res = response.body().string();
                Gson gson = new Gson();
                T t;
                try {
                    t = gson.fromJson(res, tClass);
                } catch (JsonSyntaxException e) {
                    callBack.onError(e);
                    return;
                }
                callBack.onSuccess(t);
            }
        });


    }

    /**
     * Builds lowercase hex, two digits per byte, so a 16-byte digest gives 32 characters. On
     * either caught exception it returns the initial empty s.
     */
    public static String getMD5(String info) {
        String s = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Masking with 0xff maps the signed byte into 0-255, so -1 gives ff rather than
                // ffffffff, and a one-digit result such as a is padded to 0a.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            s = strBuf.toString();
            return s;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

        }
        return s;

    }
}

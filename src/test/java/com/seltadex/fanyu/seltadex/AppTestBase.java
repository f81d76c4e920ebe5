package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.databridge.model.LoginRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the replacement server, started fresh from its seed data
 * for each test, with the app's settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        app.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("host", base)
                .putString("update_url", base + "/version.xml")
                .putString("book_host", base + "/book")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while network answers arrive. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Lets pending requests finish and their answers reach the screen. */
    protected void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Points the app at this server; null points it at none, as when the network fails. */
    static void host(String host) {
        SyPlatform.getSettings().edit().putString("host", host == null ? "http://127.0.0.1:1" : host).commit();
    }

    /** Runs a step whose request fails: on the network when action is null, else the server refuses that action. */
    static void failing(AppTestBase t, String action, Runnable step) {
        t.server.refuse(action);
        host(action == null ? null : t.base);
        step.run();
        t.settle();
        t.server.refuse(null);
        host(t.base);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(app.getContext(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through the app's own log-in call, as LoginActivity does. */
    protected void signIn(String user, String password) {
        final boolean[] done = {false};
        LoginManager.login(user, password,
                new IHttpCallBack<LoginRes>() {
                    @Override
                    public void onSuccess(LoginRes res) {
                        done[0] = res.getStatus() == 1;
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                });
        waitFor(() -> done[0]);
        SPUtils.put(app.getContext(), "islogin", true);
    }

    /** Reads the server directly: a GET of an action, as the app sends it, signed in as token. */
    protected String api(String query, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/appapi.ashx?" + query
                    + "&token=" + (token == null ? "" : URLEncoder.encode(token, "UTF-8"))).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

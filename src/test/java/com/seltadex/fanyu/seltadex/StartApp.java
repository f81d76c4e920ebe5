package com.seltadex.fanyu.seltadex;

import android.content.Intent;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.LauncherActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start command (README): runs the app as Android does, from the launcher to the main screen,
 * against the replacement server, and saves a screenshot of each screen under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        assertTrue(((TextView) launcher.findViewById(R.id.tv_version)).getText().toString().startsWith("版本号:"));
        screenshot(launcher, "launcher");
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(launcher)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next[0]);
        settle();
        screenshot(main, "main");
        System.out.println("Screenshots saved in target/screens: launcher.png, main.png");
    }
}

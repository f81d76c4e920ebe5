/*
 * Tests of LauncherActivity and of the dialog shown when there is no network. The launcher shows
 * the app's version and compares it with the version the server lists. When they differ it shows
 * an update dialog whose isneed flag decides whether the update can be refused; accepting
 * downloads the APK with a progress dialog and hands it to the installer. The server's version and
 * isneed are set before each launch. Helpers skip the storage permission request the launcher
 * starts and gather the offline dialogs by their message, in the order they were shown, so tests
 * can pick one by index.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.openim.updatecenter.util.UpdateCenterUtils;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.LauncherActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.utils.DownloadNetUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's version and update check, the update itself, and no network. */
public class AccountStartTest extends AppTestBase {

    /**
     * The offline message is used to pick these dialogs out from all dialogs shown.
     */
    private static final String OFFLINE = "没有可以使用的网络,请检查网络后重试";

    /** The next screen started, past the launcher's storage permission request. */
    private Intent next(Activity activity) {
        Intent intent = nextStarted(activity);
        // Recursion skips any run of permission requests. The result is null when nothing else has
        // been started.
        return intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) ? next(activity) : intent;
    }

    private Intent started(Activity activity, Class<?> cls) {
        final Intent[] next = new Intent[1];
        // The array lets the lambda hand back the intent it found, since a lambda can only capture
        // effectively final locals.
        waitFor(() -> (next[0] = next(activity)) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private List<AlertDialog> offlineDialogs() {
        List<AlertDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && OFFLINE.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) list.add((AlertDialog) d);
        // Keeps the order in which the dialogs were shown, so index 0 is the first offline dialog.
        return list;
    }

    /** Opens the launcher with the server listing that version; the update dialog is the latest. */
    private LauncherActivity updateDialog(String version, String isneed) {
        server.setVersion(version);
        server.setIsneed(isneed);
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提醒,检测到新版本" + version, shadowOf(dialog).getTitle().toString());
        // While the dialog is up, the launcher starts no other screen.
        assertNull(next(launcher));
        return launcher;
    }

    @Test
    public void startShowsVersionAndOpensMainWhenCurrent() {
        String version = UpdateCenterUtils.getVersionName();
        server.setVersion(version);
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        assertEquals("版本号:" + version, ((TextView) launcher.findViewById(R.id.tv_version)).getText().toString());
        started(launcher, MainActivity.class);
        // When the version is current, the launcher goes to main, finishes, and shows no dialog.
        assertTrue(launcher.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        // "0" makes the update optional.
        LauncherActivity launcher = updateDialog("2.0", "0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本2.0：修复已知问题，阅读更流畅。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Polls for up to 15 seconds of real time, settling the looper on each pass until the
        // installer intent appears.
        long end = System.currentTimeMillis() + 15000;
        while (install == null && System.currentTimeMillis() < end) {
            settle();
            install = next(launcher);
        }
        assertNotNull(install);
        ProgressDialog progress = null;
        // Keeps the last progress dialog that was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        assertEquals("正在下载中", shadowOf(progress).getTitle().toString());
        assertEquals(256 * 1024, progress.getMax());
        // Both values are 262,144 (256 × 1024), so the progress reached the full size the download
        // reported.
        assertEquals(256 * 1024, progress.getProgress());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the file provider, named seltadex-<version>.apk in external
        // storage.
        assertEquals("content://com.seltadex.fanyu.seltadex.fileProvider/external/seltadex-2.0.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "seltadex-2.0.apk");
        // The saved file begins with the content the server sent for version 2.0.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("seltadex 2.0\n"));
        // After handing the APK on, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // the download's thread ends once it has handed on the file
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(DownloadNetUtil.class.getName())));
    }

    @Test
    public void refusingGoesOnOnlyWhenTheUpdateIsNotNeeded() {
        updateDialog("2.0", "1");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // With isneed "1" there is no refuse button and the dialog cannot be cancelled, so the
        // update cannot be skipped.
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        LauncherActivity launcher = updateDialog("2.1", "0");
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无情拒绝", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Refusing an optional update goes on to main.
        started(launcher, MainActivity.class);
    }

    @Test
    public void noNetworkShowsTheDialogWhoseRetryAndBackReload() {
        ConnectivityManager cm = (ConnectivityManager) app.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online state is saved so it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        server.setVersion("2.0");
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        assertEquals(1, offlineDialogs().size());
        started(launcher, MainActivity.class);
        // The launcher shows one offline dialog and still goes on to main without adding another.
        assertEquals(1, offlineDialogs().size());

        // reader02's token lets the test change writer01's likes on the server, outside the app.
        String reader02 = token("reader02");
        BaseDataActivity profile = launch(BaseDataActivity.class, new Intent().putExtra("User_Name", "writer01"));
        TextView likes = profile.findViewById(R.id.tv_base_data_good_num);
        String before = likes.getText().toString();
        // Index 1 is the dialog shown by this profile screen.
        AlertDialog first = offlineDialogs().get(1);
        // A like is added on the server, so any reload that reaches it shows a higher count.
        api("action=thumbsUpUser&username=writer01&atype=1", reader02);
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(first.isShowing());
        assertEquals(3, offlineDialogs().size());
        AlertDialog again = offlineDialogs().get(2);
        assertTrue(again.isShowing());
        // A retry while still offline closes the dialog and shows a third one, and the count stays
        // as it was.
        assertEquals(before, likes.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !likes.getText().toString().equals(before));
        // Once online, a retry reloads the profile with one like more and shows no new dialog.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes.getText().toString()));
        assertEquals(3, offlineDialogs().size());

        shadowOf(cm).setActiveNetworkInfo(null);
        profile = launch(BaseDataActivity.class, new Intent().putExtra("User_Name", "writer01"));
        TextView likes2 = profile.findViewById(R.id.tv_base_data_good_num);
        AlertDialog back = offlineDialogs().get(3);
        // After this call, the server's count is back to the value first shown.
        api("action=thumbsUpUser&username=writer01&atype=0", reader02);
        // Back closes the dialog and also reloads, so the reloaded screen shows the original count
        // again.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(back.isShowing());
        waitFor(() -> likes2.getText().toString().equals(before));
    }

    @Test
    public void retryOnTheMainScreenLoadsTheShownTab() {
        ConnectivityManager cm = (ConnectivityManager) app.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host(null);
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView hotBooks = main.findViewById(R.id.rc_home_fragment);
        // With the host cleared and no network, the home list gets no adapter.
        assertNull(hotBooks.getAdapter());
        host(base);
        shadowOf(cm).setActiveNetworkInfo(online);
        offlineDialogs().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Retry on the main screen reloads the home tab, which is the tab shown, and fills it with
        // five books.
        waitFor(() -> hotBooks.getAdapter() != null && hotBooks.getAdapter().getItemCount() == 5);
    }

    private String token(String user) {
        String res = api("action=login&username=" + user + "&password=123456", null);
        // The whole reply is replaced by the token group, so a reply with no token is returned
        // unchanged.
        return res.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }
}

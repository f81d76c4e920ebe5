/*
 * Tests of MainActivity: its three tabs, the search button, and the user entry in the header. They
 * also test the host setting, which chooses the server for both requests and image URLs. Each tab
 * is switched by clicking its label. The test then waits for that tab's list to fill, and checks
 * the header title and the type extra that SearchActivity is started with. The user entry opens
 * log-in when signed out; when signed in it opens a menu whose items start the profile screens or
 * sign out.
 */
package com.seltadex.fanyu.seltadex;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.ChangePasswordActivity;
import com.seltadex.fanyu.seltadex.activity.LoginActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.MyCampActivity;
import com.seltadex.fanyu.seltadex.activity.PhoneActivity;
import com.seltadex.fanyu.seltadex.activity.RegistActivity;
import com.seltadex.fanyu.seltadex.activity.SearchActivity;
import com.seltadex.fanyu.seltadex.activity.TopicActivity;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, and the rules of the session and the host setting. */
public class AccountMainTest extends AppTestBase {

    /**
     * Clicks the view, asserts the next started intent targets cls, and returns that intent so its
     * extras can be read.
     */
    private Intent clickAndFollow(MainActivity main, int id, Class<?> cls) {
        main.findViewById(id).performClick();
        Intent intent = nextStarted(main);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private int searchType(MainActivity main) {
        // -1 stands for a missing type extra. It never equals the values expected here, which are
        // 0, 1, 2 and 4.
        return clickAndFollow(main, R.id.main_header_search, SearchActivity.class).getIntExtra("type", -1);
    }

    private void tab(MainActivity main, int id, String title) {
        main.findViewById(id).performClick();
        // Settling lets the tab switch complete before the title is read.
        settle();
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_main_header_title)).getText().toString());
    }

    /** Whether a TextView under root shows text. */
    private static boolean shows(View root, String text) {
        // The match must be exact. The search goes depth-first through every descendant of root.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void tabsLoadWhenShownAndSearchOpensWithTheTabsType() {
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_main_header_title)).getText().toString());
        RecyclerView hotBooks = main.findViewById(R.id.rc_home_fragment);
        waitFor(() -> hotBooks.getAdapter() != null && hotBooks.getAdapter().getItemCount() > 0);
        assertTrue(shows(main.findViewById(R.id.fl_main_content), "雾港灯塔"));
        // The topic and camp lists are absent until their tabs are first shown.
        assertNull(main.findViewById(R.id.lv_topic));
        assertNull(main.findViewById(R.id.gridview));
        // The home tab gives search type 0.
        assertEquals(0, searchType(main));

        tab(main, R.id.tv_main_tab_topic, "话题");
        ListView topics = main.findViewById(R.id.lv_topic);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() > 0);
        assertTrue(shows(topics, "守灯人的温柔"));
        assertEquals(1, searchType(main));
        main.findViewById(R.id.tv_help_select_other).performClick();
        // After the other page is chosen and one second of looper time has passed, search uses
        // type 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, searchType(main));

        tab(main, R.id.tv_main_tab_camp, "圈子");
        ListView camps = main.findViewById(R.id.gridview);
        waitFor(() -> camps.getAdapter() != null && camps.getAdapter().getCount() > 0);
        assertTrue(shows(camps, "青石的书友圈"));
        // The camp tab gives search type 2.
        assertEquals(2, searchType(main));

        // Shown again, the topics tab loads again and opens on its topic page.
        tab(main, R.id.tv_main_tab_topic, "话题");
        // This is page 0 again, although the other page was chosen before leaving the tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.fragment_viewpage_topic_talk)).getCurrentItem());
        assertEquals(1, searchType(main));
        tab(main, R.id.tv_main_tab_home, "首页");
        assertEquals(0, searchType(main));
    }

    @Test
    public void userEntryOpensLogInWhenSignedOutAndTheMenuWhenSignedIn() {
        MainActivity main = launch(MainActivity.class, null);
        // When signed out, the entry goes straight to log-in with no menu.
        clickAndFollow(main, R.id.main_header_user, LoginActivity.class);

        signIn("reader01", "123456");
        // Listed in menu order, matching items 0 to 4. The sixth item, sign-out, is left for the
        // end.
        Class<?>[] screens = {BaseDataActivity.class, TopicActivity.class, MyCampActivity.class, PhoneActivity.class,
                ChangePasswordActivity.class};
        Intent profile = null;
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(R.id.main_header_user).performClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(Arrays.asList("我的资料", "我的话题", "我的圈子", "绑定手机", "修改密码", "退出登录"),
                    Arrays.asList(shadowOf(menu).getItems()));
            shadowOf(menu).clickOnItem(i);
            Intent intent = nextStarted(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The profile intent is kept so BaseDataActivity opens with the same extras the app
            // gave it.
            if (i == 0) profile = intent;
        }
        BaseDataActivity me = launch(BaseDataActivity.class, profile);
        // The profile loads the name the server holds for the signed-in user.
        waitFor(() -> "小满".equals(((TextView) me.findViewById(R.id.tv_base_base_name)).getText().toString()));

        main.findViewById(R.id.main_header_user).performClick();
        // Item 5 signs out, which clears the user, the token and the islogin flag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertNull(LoginManager.GetUserInfo());
        assertEquals("", SyPlatform.GetToken());
        assertFalse((Boolean) SPUtils.get(main, "islogin", true));
        // After signing out, the entry leads to log-in again.
        clickAndFollow(main, R.id.main_header_user, LoginActivity.class);
    }

    @Test
    public void theHostSettingNamesTheServerOfRequestsAndImages() throws Exception {
        // Port 0, with the actual port read back from port() to build the second server's address.
        StubServer other = StubServer.start(0);
        try {
            String otherBase = "http://127.0.0.1:" + other.port();
            host(otherBase);
            RegistActivity reg = launch(RegistActivity.class, null);
            ((EditText) reg.findViewById(R.id.user)).setText("elsewhere");
            ((EditText) reg.findViewById(R.id.uname)).setText("远方");
            ((EditText) reg.findViewById(R.id.password)).setText("123456");
            reg.findViewById(R.id.mregist).performClick();
            waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
            // The account was created on the other server, so a log-in through api with the same
            // name is refused.
            assertTrue(api("action=login&username=elsewhere&password=123456", null).contains("用户名或密码错误"));
            // A relative image path is prefixed with the host. null gives the default
            // person_news.png under the host. An http address is passed through unchanged.
            assertEquals(Uri.parse(otherBase + "/upload/usersimage/u1.png"), Utils.getImageUrl("/upload/usersimage/u1.png"));
            assertEquals(Uri.parse(otherBase + "/upload/usersimage/person_news.png"), Utils.getImageUrl(null));
            assertEquals(Uri.parse("http://img.example/a.png"), Utils.getImageUrl("http://img.example/a.png"));

            SyPlatform.getSettings().edit().remove("host").commit();
            assertEquals(Uri.parse("http://app.example/upload/usersimage/u1.png"), Utils.getImageUrl("/upload/usersimage/u1.png"));
        } finally {
            // Stopping in finally keeps a failed assert from leaving the second server running.
            other.stop();
        }
    }
}

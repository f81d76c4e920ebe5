/*
 * Robolectric tests of the account screens. Each test drives an activity through its views and
 * checks the toasts, the intents it starts, the stored islogin flag, and the session held by
 * LoginManager and SyPlatform. Helpers type into fields, click and wait for a given toast, and
 * follow the next started intent into a launched activity. Replies from the server's api confirm
 * what the app changed there. The server's refuse and codeFor hooks let a test force a failed
 * request or read the SMS code that was sent.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.activity.ChangePasswordActivity;
import com.seltadex.fanyu.seltadex.activity.ForgetPwdActivity;
import com.seltadex.fanyu.seltadex.activity.LoginActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.PhoneActivity;
import com.seltadex.fanyu.seltadex.activity.RegistActivity;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, third-party log-in, change password, forgot password, bind a phone. */
public class AccountLoginTest extends AppTestBase {

    /**
     * Takes the intent that from started most recently, asserts it targets cls, and launches cls
     * with that same intent, so any extras reach the new screen.
     */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast the click should show. */
    private void click(Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        // Only the latest toast is compared, so the expected text must be the last one shown.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Asks the server directly, without the app, and returns the reply as text for contains
     * checks.
     */
    private String login(String user, String password) {
        return api("action=login&username=" + user + "&password=" + password, null);
    }

    private String token(String user) {
        // The regex replaces the whole reply with its first group. For example,
        // {"status":1,"token":"abc"} becomes abc. A reply with no token comes back unchanged.
        return login(user, "123456").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    private void assertMainOpened(Activity from) {
        // Waiting for the finish first means the start of MainActivity has been recorded before it
        // is read.
        waitFor(from::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        // With false as the default, this passes only if the app stored true.
        assertTrue((Boolean) SPUtils.get(from, "islogin", false));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordThenKeepsTheSession() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Waits until the portrait image has a drawable before the first click.
        waitFor(() -> ((ImageView) login.findViewById(R.id.portrait_default)).getDrawable() != null);
        // Both fields are empty here, and the toast concerns the user name, so the name is checked
        // before the password.
        click(login, R.id.login, "用户名不能为空");
        type(login, R.id.user_text, " reader01 ");
        click(login, R.id.login, "密码不能为空");
        type(login, R.id.passwsd_text, "654321");
        // A wrong password leaves no user signed in and keeps the screen open.
        click(login, R.id.login, "用户名或密码错误");
        assertNull(LoginManager.GetUserInfo());
        assertFalse(login.isFinishing());

        type(login, R.id.passwsd_text, "123456");
        login.findViewById(R.id.login).performClick();
        assertMainOpened(login);
        // The typed name had spaces around it; the signed-in name has none.
        assertEquals("reader01", LoginManager.GetUserInfo().getUser_Name());
        // The token the app kept is accepted by the server as reader01's.
        assertTrue(api("action=getUserInfo", SyPlatform.GetToken()).contains("\"User_Name\":\"reader01\""));
        // Signed in, the log-in screen closes at once.
        assertTrue(launch(LoginActivity.class, null).isFinishing());
    }

    @Test
    public void registerChecksTheFieldsAndSignsTheNewUserIn() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.regist).performClick();
        // The regist link closes the log-in screen as it starts registration.
        assertTrue(login.isFinishing());
        RegistActivity reg = open(login, RegistActivity.class);
        type(reg, R.id.user, "newreader");
        click(reg, R.id.mregist, "昵称不能为空");
        // These nine characters are later refused by the 16-character limit, while the three of
        // 新读者 pass, so the limit does not count each of these characters as one.
        type(reg, R.id.uname, "一二三四五六七八九");
        // The checks run in this order: user name, nickname empty, password empty, nickname
        // length, and then the server's duplicate-name check.
        click(reg, R.id.mregist, "密码不能为空");
        type(reg, R.id.password, "abc123");
        click(reg, R.id.mregist, "昵称不能超过16字符");
        type(reg, R.id.uname, "新读者");
        type(reg, R.id.user, "reader01");
        // reader01 already exists, so the server refuses the name.
        click(reg, R.id.mregist, "该用户名已被注册");

        type(reg, R.id.user, "newreader");
        click(reg, R.id.mregist, "注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("newreader", LoginManager.GetUserInfo().getUser_Name());
        assertTrue((Boolean) SPUtils.get(reg, "islogin", false));
        assertTrue(api("action=getUserInfo", SyPlatform.GetToken()).contains("\"NickName\":\"新读者\""));
        // The new account signs in with the password given at registration.
        assertTrue(login("newreader", "abc123").contains("登录成功"));
    }

    @Test
    public void thirdPartyLogInThroughQqAndWechatWhileWeiboIsClosed() {
        LoginActivity login = launch(LoginActivity.class, null);
        // the row lies below the default screen's bottom: the screen scrolls to it
        View weibo = login.findViewById(R.id.iv_login_by_weibo);
        Rect shown = new Rect();
        weibo.requestRectangleOnScreen(new Rect(0, 0, weibo.getWidth(), weibo.getHeight()), true);
        // Passes only if the whole icon height is visible, not just part of it.
        assertTrue(weibo.getGlobalVisibleRect(shown) && shown.height() == weibo.getHeight());
        click(login, R.id.iv_login_by_weibo, "暂未开通");
        // Weibo shows its toast and starts no screen.
        assertNull(nextStarted(login));
        // a refused third-party log-in says why and keeps the screen, signed out
        server.refuse("anotherLogin");
        click(login, R.id.iv_login_by_qq, "服务器繁忙，请稍后再试");
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        // The default is false, so this also fails if the app had stored true.
        assertFalse((Boolean) SPUtils.get(login, "islogin", false));
        server.refuse(null);

        login.findViewById(R.id.iv_login_by_qq).performClick();
        assertMainOpened(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String qq = LoginManager.GetUserInfo().getUser_Name();
        assertTrue(qq.startsWith("qq_"));
        assertTrue(api("action=getUserInfo", SyPlatform.GetToken()).contains("\"NickName\":\"QQ用户"));
        // Signing out is needed before relaunching, because a signed-in user closes the log-in
        // screen at once.
        LoginManager.Quit();
        login = launch(LoginActivity.class, null);
        login.findViewById(R.id.iv_login_by_qq).performClick();
        assertMainOpened(login);
        // A second QQ log-in gives back the same user name, so repeated third-party log-ins reach
        // one account.
        assertEquals(qq, LoginManager.GetUserInfo().getUser_Name());

        LoginManager.Quit();
        login = launch(LoginActivity.class, null);
        login.findViewById(R.id.iv_login_by_weixin).performClick();
        assertMainOpened(login);
        assertTrue(LoginManager.GetUserInfo().getUser_Name().startsWith("wx_"));
        assertTrue(api("action=getUserInfo", SyPlatform.GetToken()).contains("\"NickName\":\"WEIXIN用户"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenSignsOut() {
        signIn("reader01", "123456");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        // The checks run in this order: old password empty, confirmation empty, mismatch, and then
        // the server's check of the old password.
        click(change, R.id.tv_changepwd_btnedit, "旧密码不能为空");
        type(change, R.id.et_changepwd_old_pwd, "111111");
        type(change, R.id.et_changepwd_new_pwd, "abcdef");
        click(change, R.id.tv_changepwd_btnedit, "请确认新密码");
        // This differs only in the case of one letter, so the comparison is case-sensitive.
        type(change, R.id.et_changepwd_make_true_pwd, "abcdeF");
        click(change, R.id.tv_changepwd_btnedit, "新密码输入不一致");
        type(change, R.id.et_changepwd_make_true_pwd, "abcdef");
        click(change, R.id.tv_changepwd_btnedit, "原密码错误");
        // A wrong old password keeps the screen open.
        assertFalse(change.isFinishing());

        type(change, R.id.et_changepwd_old_pwd, "123456");
        click(change, R.id.tv_changepwd_btnedit, "密码修改成功");
        assertTrue(change.isFinishing());
        // Success closes the screen, opens log-in, and clears the session.
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertNull(LoginManager.GetUserInfo());
        assertEquals("", SyPlatform.GetToken());
        // The default is true, so this passes only if the app wrote false.
        assertFalse((Boolean) SPUtils.get(change, "islogin", true));
        assertTrue(login("reader01", "abcdef").contains("登录成功"));
        // The server now takes only the new password.
        assertTrue(login("reader01", "123456").contains("用户名或密码错误"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = open(login, ForgetPwdActivity.class);
        TextView send = forget.findViewById(R.id.tv_forget_pwd_btnsend);
        // Ten digits are refused; the eleven typed next are accepted.
        type(forget, R.id.et_forget_pwd_phone, "1380000000");
        click(forget, R.id.tv_forget_pwd_btnsend, "请输入正确的手机号码");
        type(forget, R.id.et_forget_pwd_phone, "13800000001");
        click(forget, R.id.tv_forget_pwd_btnsend, "验证码发送成功，请查收");
        assertFalse(send.isEnabled());
        // After sending, the button is disabled and shows a countdown that starts at 60.
        assertEquals("60S后重试…", send.getText().toString());
        // Idling 61 seconds of main-looper time runs the whole countdown, and the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重试", send.getText().toString());
        assertTrue(send.isEnabled());

        String code = server.codeFor("13800000001");
        // A wrong code that always differs from the real one: 111111 if the real code is 000000,
        // and 000000 otherwise.
        type(forget, R.id.et_forget_pwd_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_forget_pwd_new_pwd, "newpwd");
        click(forget, R.id.tv_forget_pwd_btnsure, "请确认新密码");
        type(forget, R.id.et_forget_pwd_make_true_pwd, "newpwd");
        // With both passwords filled, only the code is left to fail.
        click(forget, R.id.tv_forget_pwd_btnsure, "验证码错误");
        type(forget, R.id.et_forget_pwd_code, code);
        click(forget, R.id.tv_forget_pwd_btnsure, "密码重置成功，请重新登录");
        assertTrue(forget.isFinishing());
        // The reset changed reader01's password on the server.
        assertTrue(login("reader01", "newpwd").contains("登录成功"));
    }

    @Test
    public void bindPhoneSendsACodeWithCountdownAndBinds() {
        signIn("reader02", "123456");
        PhoneActivity phone = launch(PhoneActivity.class, null);
        TextView send = phone.findViewById(R.id.tv_phone_btnsend);
        type(phone, R.id.et_phone_phone, "13900000002");
        click(phone, R.id.tv_phone_btnsend, "验证码发送成功，请查收");
        // The text reaching 59 shows that the countdown ticks.
        waitFor(() -> send.getText().toString().equals("59S后重试…"));
        String code = server.codeFor("13900000002");
        send.performClick();
        settle();
        // A click during the countdown leaves the server holding the same code.
        assertEquals(code, server.codeFor("13900000002"));

        // An empty code is refused before anything is sent.
        click(phone, R.id.tv_phone_btnsure, "验证码不能为空");
        type(phone, R.id.et_phone_code, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.tv_phone_btnsure, "验证码错误");
        type(phone, R.id.et_phone_code, code);
        click(phone, R.id.tv_phone_btnsure, "手机号码绑定成功");
        assertTrue(phone.isFinishing());
        // The screen returns result code 4 and the bound number in the phone extra.
        assertEquals(4, shadowOf(phone).getResultCode());
        assertEquals("13900000002", shadowOf(phone).getResultIntent().getStringExtra("phone"));
        // A fresh code lets reader03 try the same number, and the server refuses it as already
        // bound.
        api("action=sendCode&mobile=13900000002", null);
        assertTrue(api("action=setMobile&mobile=13900000002&code=" + server.codeFor("13900000002"), token("reader03"))
                .contains("该手机号已绑定其他账号"));
    }
}

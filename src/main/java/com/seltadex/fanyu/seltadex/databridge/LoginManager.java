/*
 * Static wrappers for the account actions, plus the local session. login, reg and anotherLogin
 * pass their callback through keepSession, which on a positive status saves the token and the user
 * as JSON in the settings. It then logs the user into IM and only after that calls the caller
 * back. GetUserInfo reads that JSON back with Gson, SyPlatform.GetToken reads the token, and Quit
 * removes both keys. The other methods are single GET or POST requests whose answer goes straight
 * to the caller.
 */
package com.seltadex.fanyu.seltadex.databridge;

import com.google.gson.Gson;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.DataBaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.LoginRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.HttpUtils;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.TreeMap;

/**
 * Account actions, in TopicManager's form, and the session: login, reg and anotherLogin keep the
 * token and the signed-in user in the settings until Quit.
 */
public class LoginManager
{
    public static void login(String username, String password, IHttpCallBack<LoginRes> callBack){
        String url = "action=login";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("username", username);
        data.put("password", password);
        // The caller's callback is not given to HttpUtils directly; keepSession wraps it so the
        // session is stored on success.
        HttpUtils.init().postbyHandler(url, data, LoginRes.class, keepSession(callBack));
    }

    public static void reg(String username, String nickname, String password, IHttpCallBack<LoginRes> callBack){
        String url = "action=reg";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("username", username);
        data.put("nickname", nickname);
        data.put("password", password);
        // Registering signs the new user in: a positive status is stored exactly as for a login.
        HttpUtils.init().postbyHandler(url, data, LoginRes.class, keepSession(callBack));
    }

    /**
     * authtype 2 is QQ, 3 is WeChat.
     */
    public static void anotherLogin(String openid, int gender, String avatar, String nickname, String address, int authtype, IHttpCallBack<LoginRes> callBack){
        String url = "action=anotherLogin";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("openid", openid);
        // gender and authtype are ints turned into text, e.g. authtype 3 is sent as "3".
        data.put("gender", gender + "");
        data.put("avatar", avatar);
        data.put("nickname", nickname);
        data.put("address", address);
        data.put("authtype", authtype + "");
        HttpUtils.init().postbyHandler(url, data, LoginRes.class, keepSession(callBack));
    }

    /**
     * The signed-in user saved at log-in, or null when signed out.
     */
    public static UserRes.UserInfo GetUserInfo(){
        String user = SyPlatform.getSettings().getString("user", null);
        // Gson matches the saved JSON to UserRes.UserInfo fields by name, so the info saved by
        // keepSession has to keep those field names to read back; a new Gson is made on each call.
        return user == null ? null : new Gson().fromJson(user, UserRes.UserInfo.class);
    }

    public static void Quit(){
        // Both keys are removed in one edit; afterwards GetToken returns "" and GetUserInfo
        // returns null.
        SyPlatform.getSettings().edit().remove("token").remove("user").apply();
    }

    public static void getUserInfo(IHttpCallBack<UserRes> callBack){
        String url = "action=getUserInfo";
        HttpUtils.init().getbyHandler(url, UserRes.class, callBack);
    }

    public static void updatePSW(String oldpassword, String newpassword, String confirmpassword, IHttpCallBack<BaseRes> callBack){
        String url = "action=updatePSW";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("oldpassword", oldpassword);
        data.put("newpassword", newpassword);
        data.put("confirmpassword", confirmpassword);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void getNickNameByUserName(String username, IHttpCallBack<DataBaseRes> callBack){
        // username is appended to the query as given, not passed through Uri.encode.
        String url = "action=getNickNameByUserName&username=" + username;
        HttpUtils.init().getbyHandler(url, DataBaseRes.class, callBack);
    }

    public static void focusUser(String username, IHttpCallBack<BaseRes> callBack){
        String url = "action=focusUser";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("username", username);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void cancelFocusUser(String username, IHttpCallBack<BaseRes> callBack){
        String url = "action=cancelFocusUser";
        TreeMap<String,String> data = new TreeMap<>();
        // This sends the same single username field as focusUser, under the cancelFocusUser
        // action.
        data.put("username", username);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * atype 1 likes the user, 0 takes the like back.
     */
    public static void thumbsUpUser(String username, int atype, IHttpCallBack<BaseRes> callBack){
        String url = "action=thumbsUpUser";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("username", username);
        data.put("atype", atype + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void sendCode(String mobile, int type, int codetype, IHttpCallBack<BaseRes> callBack){
        String url = "action=sendCode";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("mobile", mobile);
        data.put("type", type + "");
        data.put("codetype", codetype + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void setMobile(String mobile, String code, IHttpCallBack<BaseRes> callBack){
        String url = "action=setMobile";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("mobile", mobile);
        data.put("code", code);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void resetPassword(String mobile, String code, String password, IHttpCallBack<BaseRes> callBack){
        String url = "action=resetPassword";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("mobile", mobile);
        data.put("code", code);
        data.put("password", password);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * Saves the token and the user of a successful answer before the caller sees it.
     */
    private static IHttpCallBack<LoginRes> keepSession(final IHttpCallBack<LoginRes> callBack){
        return new IHttpCallBack<LoginRes>() {
            @Override
            public void onSuccess(LoginRes res) {
                // Any status above zero counts as success; zero or below stores nothing, but the
                // answer is still passed on.
                if (res.getStatus() > 0) {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // GetUserInfo and GetToken already return the new values inside the caller's
                    // onSuccess.
                    SyPlatform.getSettings().edit().putString("token", res.getToken())
                            .putString("user", new Gson().toJson(res.getInfo())).apply();
                    // The IM login uses the fresh token and user name, with no callback of its
                    // own.
                    ImHelper.getInstance().login(res.getInfo().getUser_Name(), res.getToken(), null);
                }
                // This runs after the storing step, and for failed statuses too.
                callBack.onSuccess(res);
            }

            @Override
            public void onError(Exception e) {
                // An error reaches the caller unchanged and leaves the saved token and user as
                // they were.
                callBack.onError(e);
            }
        };
    }
}

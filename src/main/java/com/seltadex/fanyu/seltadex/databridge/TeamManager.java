/*
 * Static wrappers for the server's camp actions, built like the book and account wrappers. Reads
 * add their parameters to an action query and use getbyHandler; writes fill a TreeMap and use
 * postbyHandler. Each parses the answer into the named class for the callback.
 * updateTeamJoinUserCount and updateVitality take no callback: the first posts through
 * HttpUtils.post with a null callback, and the second hands off to TopicManager.
 */
package com.seltadex.fanyu.seltadex.databridge;

import android.net.Uri;

import com.seltadex.fanyu.seltadex.databridge.model.AdviseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.ChatInfo;
import com.seltadex.fanyu.seltadex.databridge.model.HotTeamRes;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.HttpUtils;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.TreeMap;

/**
 * Camp (team) actions, in TopicManager's form.
 */
public class TeamManager
{
    /**
     * sort "t" is the default order, "v" by popularity, "r" random.
     */
    public static void getTeamList(int pageindex, int pagesize, String sort, IHttpCallBack<TeamRes> callBack){
        // sort is appended as given, e.g. "v" yields "...&sort=v".
        String url = "action=getTeamList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&sort=" + sort;
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    public static void getHotTeamList(int topnum, IHttpCallBack<HotTeamRes> callBack){
        String url = "action=getHotTeamList&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, HotTeamRes.class, callBack);
    }

    public static void getTeamInfo(int teamid, IHttpCallBack<TeamRes> callBack){
        String url = "action=getTeamInfo&teamid=" + teamid;
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    /**
     * Like TopicManager.updateJoinUserCount: no callback, strtype 1 sends "add".
     */
    public static void updateTeamJoinUserCount(int teamid, int strtype){
        String url = "action=updateTeamJoinUserCount";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("teamid", teamid + "");
        // strtype 1 sends "add"; any other value, such as 0 or 2, sends an empty string.
        data.put("strtype", strtype==1?"add":"");
        // This uses post rather than postbyHandler, with BaseRes as the answer class and null as
        // the callback, so the caller learns nothing of the outcome.
        HttpUtils.init().post(url, data, BaseRes.class, null);
    }

    /**
     * createUserInfo holds the camp's creator; flag 1 leaves the creator out of userList.
     */
    public static void getUserTeamList(int pageindex, int pagesize, int teamid, int topnum, int flag, IHttpCallBack<UserRes> callBack){
        // For example, teamid 5, topnum 10, flag 1, page 1 and size 20 give
        // "action=getUserTeamList&teamid=5&topnum=10&flag=1&pageindex=1&pagesize=20".
        String url = "action=getUserTeamList&teamid=" + teamid + "&topnum=" + topnum + "&flag=" + flag + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, UserRes.class, callBack);
    }

    public static void getAuthorNewTopicList(int teamid, int pageindex, int pagesize, IHttpCallBack<TopicRes> callBack){
        String url = "action=getAuthorNewTopicList&teamid=" + teamid + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, TopicRes.class, callBack);
    }

    public static void createAuthorTeam(int authorid, IHttpCallBack<BaseRes> callBack){
        String url = "action=createAuthorTeam";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("authorid", authorid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * The signed-in user creates a camp whose group chat is Tribe_ID.
     */
    public static void createTeam(String TeamName, String TeamDesc, long Tribe_ID, IHttpCallBack<BaseRes> callBack){
        String url = "action=createTeam";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("TeamName", TeamName);
        data.put("TeamDesc", TeamDesc);
        // The long id becomes decimal text, e.g. 123 is sent as "123".
        data.put("Tribe_ID", Tribe_ID + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void getTeamSearchList(int pageindex, int pagesize, String key, IHttpCallBack<TeamRes> callBack){
        // The search key is escaped with Uri.encode, as in the book search; a space becomes "%20".
        String url = "action=getTeamSearchList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&key=" + Uri.encode(key);
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    public static void getChatInfoByTribeId(String tribeId, IHttpCallBack<ChatInfo> callBack){
        // tribeId is a String here and is appended unescaped.
        String url = "action=getChatInfoByTribeId&tribeId=" + tribeId;
        HttpUtils.init().getbyHandler(url, ChatInfo.class, callBack);
    }

    /**
     * A camp chat gains vitality through the same action as a topic chat, with no callback.
     */
    public static void updateVitality(String tribeId, int strtype){
        // No request is built here; the tribe id and strtype go to TopicManager.updateVitality
        // unchanged.
        TopicManager.updateVitality(tribeId, strtype);
    }

    public static void getMyJoinTeamList(int pageindex, int pagesize, IHttpCallBack<TeamRes> callBack){
        String url = "action=getMyJoinTeamList&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    public static void getMyCreateTeamList(int pageindex, int pagesize, IHttpCallBack<TeamRes> callBack){
        // This uses the same paging as getMyJoinTeamList, for the camps the signed-in user
        // created.
        String url = "action=getMyCreateTeamList&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    public static void getTeamListByUserName(int pageindex, int pagesize, String username, IHttpCallBack<TeamRes> callBack){
        // username is appended as given, without Uri.encode.
        String url = "action=getTeamListByUserName&pageindex=" + pageindex + "&pagesize=" + pagesize + "&username=" + username;
        HttpUtils.init().getbyHandler(url, TeamRes.class, callBack);
    }

    public static void getAdviseList(int topnum, IHttpCallBack<AdviseRes> callBack){
        String url = "action=getAdviseList&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, AdviseRes.class, callBack);
    }

    public static void exitTeam(int teamid, IHttpCallBack<TeamRes> callBack){
        String url = "action=exitTeam";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("teamid", teamid + "");
        // The answer is parsed as TeamRes, not BaseRes as in this class's other writes.
        HttpUtils.init().postbyHandler(url, data, TeamRes.class, callBack);
    }
}

/*
 * Static helpers that turn topic, reply, favorite and counter operations into requests handed to
 * HttpUtils. Each read builds an "action=..." query string with its parameters appended and calls
 * getbyHandler with the response class its IHttpCallBack expects: TopicListRes, BbsTopicRes,
 * TopicRes or UserRes. Each write puts its fields into a TreeMap of strings, with numbers turned
 * into text by + "", and passes the map to postbyHandler or post, expecting a BaseRes. The class
 * keeps no state, so the calls need no set order. The counter and tribe-id updates that take no
 * callback pass null, so their callers get no result back.
 */
package com.seltadex.fanyu.seltadex.databridge;

import android.net.Uri;
import android.util.Log;

import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.HttpUtils;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.TreeMap;

public class TopicManager
{
    /**
     * type is a String here and is appended as given, while getList takes type as an int.
     */
    public static void getTopicList(int pageindex, int pagesize, String type, String seltxt, IHttpCallBack<TopicListRes> callBack){
        // The search text is percent-encoded, so "&", "#" and spaces stay inside it. A null type or
        // seltxt is sent as the text "null".
        String url = "action=getTopicList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&type=" + type + "&seltxt=" + Uri.encode(seltxt);
        HttpUtils.init().getbyHandler(url, TopicListRes.class, callBack);
    }
    /**
     * topnum goes into the query as decimal text, and the answer uses the same TopicListRes type
     * as the paged lists.
     */
    public static void getHotTopicList(int topnum, IHttpCallBack<TopicListRes> callBack){
        String url = "action=getHotTopicList&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, TopicListRes.class, callBack);
    }

    /**
     * A single topic is requested, but the answer is read as TopicListRes, the same type the list
     * calls use.
     */
    public static void getTopicInfo(int topicid, IHttpCallBack<TopicListRes> callBack){
        String url = "action=getTopicInfo&topicid=" + topicid;
        HttpUtils.init().getbyHandler(url, TopicListRes.class, callBack);
    }

    /**
     * The answer is BbsTopicRes. Its info list holds InfoBean entries with post id and content,
     * next to dttopic, dtPhoto, isnext and pagecount.
     */
    public static void getReplyList(int pageindex, int pagesize, int topicid, IHttpCallBack<BbsTopicRes> callBack){
        String url = "action=getReplyList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&topicid=" + topicid;
        HttpUtils.init().getbyHandler(url, BbsTopicRes.class, callBack);
    }

    public static void createTopic(String title, String content, int type, int gold, IHttpCallBack<BaseRes> callBack){
        String url = "action=createTopic";
        // TreeMap keeps its keys in ascending order, so anything that iterates data sees content,
        // gold, title, type, whatever the put order. It accepts null values, so a null title or
        // content is stored as null.
        TreeMap<String,String> data = new TreeMap<>();
        data.put("title", title);
        data.put("content", content);
        // type + "" gives decimal text: 3 becomes "3" and -1 becomes "-1".
        data.put("type", type + "");
        data.put("gold", gold + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void getNewTopicList(int pageindex, int pagesize, String tousername, IHttpCallBack<TopicListRes> callBack){
        // tousername is appended without Uri.encode, unlike seltxt in getTopicList, so a null goes
        // out as the text "null".
        String url = "action=getNewTopicList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&tousername=" + tousername;
        HttpUtils.init().getbyHandler(url, TopicListRes.class, callBack);
    }

    /**
     * topicid goes in as the caller's String and atype as a decimal string, as the int overload
     * below sends them. A null topicid is stored as null, not "null".
     */
    public static void thumbsUp(String topicid, int atype, IHttpCallBack<BaseRes> callBack){
        String url = "action=thumbsUp";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid);
        data.put("atype", atype + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * Same action as the gold overload, but it sends photo in place of gold. A null photo is
     * stored as a null value.
     */
    public static void createTopic(String title, String content, int type, String photo, IHttpCallBack<BaseRes> callBack){
        String url = "action=createTopic";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("title", title);
        data.put("content", content);
        data.put("type", type + "");
        data.put("photo", photo);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * Adds teamid as decimal text to the photo overload's fields. The map then iterates content,
     * photo, teamid, title, type.
     */
    public static void createTopic(String title, String content, int type, String photo,int teamid, IHttpCallBack<BaseRes> callBack){
        String url = "action=createTopic";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("title", title);
        data.put("content", content);
        data.put("type", type + "");
        data.put("photo", photo);
        data.put("teamid", teamid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * topicid 42 is sent as the string "42".
     */
    public static void thumbsUp(int topicid, int atype, IHttpCallBack<BaseRes> callBack){
        String url = "action=thumbsUp";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid+"");
        data.put("atype", atype+"");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    /**
     * postid is sent together with topicid and content, and the answer is read as BaseRes.
     */
    public static void addPost(int topicid, int postid, String content, IHttpCallBack<BaseRes> callBack){
        String url = "action=addPost";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        data.put("postid", postid + "");
        data.put("content", content);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void sendGold(int topicid, String username, IHttpCallBack<BaseRes> callBack){
        String url = "action=sendGold";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        data.put("username", username);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void delPost(int postid, IHttpCallBack<BaseRes> callBack){
        String url = "action=delPost";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("postid", postid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void delTopic(int topicid, IHttpCallBack<BaseRes> callBack){
        String url = "action=delTopic";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void getList(int pageindex, int pagesize, int type, String username, IHttpCallBack<TopicRes> callBack){
        // username is joined in without encoding, and type is appended as a number.
        String url = "action=getList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&type=" + type + "&username=" + username;
        HttpUtils.init().getbyHandler(url, TopicRes.class, callBack);
    }

    public static void addFavorite(int topicid, IHttpCallBack<BaseRes> callBack){
        String url = "action=addFavorite";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void cancelFavorite(int topicid, IHttpCallBack<BaseRes> callBack){
        String url = "action=cancelFavorite";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }
    /**
     * Passes a null callback, so the caller learns nothing of the outcome. tribeId is logged under
     * the tag "updateVitality" before the map is built.
     */
    public static void updateVitality(String tribeId, int strtype){
        Log.d("updateVitality", tribeId+"");
        String url = "action=updateVitality";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("tribeId", tribeId);
        // Only strtype 1 maps to "add". With 1 the field is strtype=add; with 0, 2 or any other
        // value it is an empty string.
        data.put("strtype", strtype==1?"add":"");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class,null);
    }

    public static void updateJoinUserCount(int topicid,int strtype){
        String url = "action=updateJoinUserCount";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid", topicid + "");
        data.put("strtype", strtype==1?"add":"");
        // Sent through post rather than postbyHandler, with a null callback.
        HttpUtils.init().post(url, data, BaseRes.class,null);
    }
    /**
     * tribeid is a long, and ""+tribeid writes it in full, so 5000000000 is sent as "5000000000".
     * Uses post with a null callback.
     */
    public static void updateTopicTribeID(int topicid,long tribeid){
        String url = "action=updateTopicTribeID";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid",topicid+"");
        data.put("tribeid",""+tribeid);
        HttpUtils.init().post(url,data,BaseRes.class,null);
    }

    /**
     * The same, answering once the server has stored the id.
     */
    public static void updateTopicTribeID(int topicid,long tribeid,IHttpCallBack<BaseRes> callBack){
        String url = "action=updateTopicTribeID";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("topicid",topicid+"");
        data.put("tribeid",""+tribeid);
        HttpUtils.init().post(url,data,BaseRes.class,callBack);
    }
    /**
     * The query carries only paging values and names no user.
     */
    public static void getMyCreateTopicList(int pageindex, int pagesize, IHttpCallBack<TopicRes> callBack){
        String url = "action=getMyCreateTopicList&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, TopicRes.class, callBack);
    }

    public static void getMyJoinTopicList(int pageindex, int pagesize, IHttpCallBack<TopicRes> callBack){
        String url = "action=getMyJoinTopicList&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, TopicRes.class, callBack);
    }

    public  static void getUserTopicList(int pageindex, int pagesize, int topicid,int topnum, IHttpCallBack<UserRes> callBack){
        // The query lists topicid and topnum first, then pageindex and pagesize, which is not the
        // signature order. The answer is read as UserRes.
        String url = "action=getUserTopicList&topicid="+topicid+"&topnum="+topnum+"&pageindex="+pageindex+"&pagesize="+pagesize;
        HttpUtils.init().getbyHandler(url, UserRes.class, callBack);
    }
}

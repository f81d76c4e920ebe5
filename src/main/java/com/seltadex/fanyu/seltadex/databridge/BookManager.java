/*
 * Static wrappers for the server's book actions, each building an action query string. Reads
 * append their parameters to it and go through HttpUtils.getbyHandler, while writes put their
 * fields in a TreeMap and go through postbyHandler. The answer is parsed into the class named in
 * the call and handed to the callback.
 */
package com.seltadex.fanyu.seltadex.databridge;

import android.net.Uri;

import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.databridge.model.BookTypeList;
import com.seltadex.fanyu.seltadex.databridge.model.ChapterCode;
import com.seltadex.fanyu.seltadex.databridge.model.HotBookRes;
import com.seltadex.fanyu.seltadex.databridge.model.SearchRes;
import com.seltadex.fanyu.seltadex.utils.HttpUtils;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.TreeMap;

/**
 * Book actions, in TopicManager's form.
 */
public class BookManager
{
    public static void getBookInfo(int bookid, int pageindex, int pagesize, IHttpCallBack<BookRes> callBack){
        // Numbers are concatenated directly, e.g. bookid 7, page 1, size 20 gives
        // "action=getBookInfo&bookid=7&pageindex=1&pagesize=20".
        String url = "action=getBookInfo&bookid=" + bookid + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        HttpUtils.init().getbyHandler(url, BookRes.class, callBack);
    }

    public static void getBookTypeList(IHttpCallBack<BookTypeList> callBack){
        String url = "action=getBookTypeList";
        HttpUtils.init().getbyHandler(url, BookTypeList.class, callBack);
    }

    public static void getBookList(int pageindex, int pagesize, String code, String sortname, IHttpCallBack<BookRes> callBack){
        // code and sortname go into the query as given, so they have to be query-safe already.
        String url = "action=getBookList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&code=" + code + "&sortname=" + sortname;
        HttpUtils.init().getbyHandler(url, BookRes.class, callBack);
    }

    /**
     * info of the answer is the chapter last read; without a reading log the answer fails.
     */
    public static void getChapterCode(String bookid, IHttpCallBack<ChapterCode> callBack){
        // bookid is a String here, unlike the int taken by getBookInfo, and is appended unescaped.
        String url = "action=getChapterCode&bookid=" + bookid;
        HttpUtils.init().getbyHandler(url, ChapterCode.class, callBack);
    }

    public static void createReadLog(String bookid, String chapterid, IHttpCallBack<BaseRes> callBack){
        String url = "action=createReadLog";
        // The TreeMap holds the form fields in key order, here bookid before chapterid.
        TreeMap<String,String> data = new TreeMap<>();
        data.put("bookid", bookid);
        data.put("chapterid", chapterid);
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }

    public static void getSearchKeyList(int topnum, IHttpCallBack<SearchRes> callBack){
        String url = "action=getSearchKeyList&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, SearchRes.class, callBack);
    }

    public static void getBookSearchList(int pageindex, int pagesize, String key, IHttpCallBack<BookRes> callBack){
        // Only the search key is escaped, with Uri.encode, so a key such as "a&b" is sent as
        // "a%26b" and cannot add parameters.
        String url = "action=getBookSearchList&pageindex=" + pageindex + "&pagesize=" + pagesize + "&key=" + Uri.encode(key);
        HttpUtils.init().getbyHandler(url, BookRes.class, callBack);
    }

    public static void getBookListByAuthor(int authorid, int topnum, IHttpCallBack<BookRes> callBack){
        String url = "action=getBookListByAuthor&authorid=" + authorid + "&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, BookRes.class, callBack);
    }

    public static void getHotBookList(int topnum, IHttpCallBack<HotBookRes> callBack){
        String url = "action=getHotBookList&topnum=" + topnum;
        HttpUtils.init().getbyHandler(url, HotBookRes.class, callBack);
    }

    /**
     * score is sent as a decimal, e.g. 4.5 as "4.5". isscore 0 means the book has no score from
     * this user yet.
     */
    public static void createCommentary(int bookid, String title, String content, float score, int isscore, IHttpCallBack<BaseRes> callBack){
        String url = "action=createCommentary";
        TreeMap<String,String> data = new TreeMap<>();
        data.put("bookid", bookid + "");
        data.put("title", title);
        data.put("content", content);
        // Float-to-string concatenation means a whole score like 4.0f is sent as "4.0", with the
        // decimal kept.
        data.put("score", score + "");
        data.put("isscore", isscore + "");
        HttpUtils.init().postbyHandler(url, data, BaseRes.class, callBack);
    }
}

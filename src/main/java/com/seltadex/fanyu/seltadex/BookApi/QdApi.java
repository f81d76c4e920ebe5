/*
 * Fetches a book's chapter list and single chapters over HTTP and turns the JSON answers into the
 * app's Chapter and ChapterInfo objects. Each public method builds a path with its query string
 * and passes it to get. get sends an asynchronous OkHttp request, parses the body with Gson into
 * the requested class, and posts the result or the error to the main thread through the shared
 * handler. The public methods map the parsed answer into the caller's types inside that
 * main-thread callback.
 */
package com.seltadex.fanyu.seltadex.BookApi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterCallBack;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.BookApi.entity.ZhChapter;
import com.seltadex.fanyu.seltadex.BookApi.entity.ZhChapterInfo;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads chapters from the book-content source at the "book_host" setting: GET /chapters answers a
 * ZhChapter page, GET /chapter a ZhChapterInfo. Callbacks run on the main thread. source is not
 * sent: there is one book-content source.
 */
public class QdApi {

    /**
     * One client shared by every instance and every request, so all calls reuse its connections.
     */
    private static OkHttpClient ok = new OkHttpClient();
    /**
     * Bound to the main looper, so anything deliver posts runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private QdApi() {
    }

    /**
     * Each call returns a new instance, but all instances work through the same static client and
     * handler.
     */
    public static QdApi init(Context context) {
        return new QdApi();
    }

    /**
     * An empty or "0" chapterId asks for the first chapter. An answer without a chapter is an
     * error carrying its msg.
     */
    public void getChapterInfoByHandler(String bookId, String chapterId, String source, final IChapterInfoCallBack callBack) {
        get("/chapter?bookId=" + bookId + "&chapterId=" + chapterId, ZhChapterInfo.class, new IHttpCallBack<ZhChapterInfo>() {
            @Override
            public void onSuccess(ZhChapterInfo zh) {
                // The server can answer normally yet carry no chapter; that case is reported
                // through onError with the answer's msg as the message.
                ZhChapterInfo.ChapterBean chapter = zh.getChapter();
                if (chapter == null) {
                    callBack.onError(new Exception(zh.getMsg()));
                    return;
                }
                ChapterInfo info = new ChapterInfo();
                info.setChapterId(chapter.getChapterId());
                info.setBookId(chapter.getBookId());
                info.setChapterName(chapter.getChapterName());
                // The text comes from the top level of the answer, not from the chapter bean that
                // holds the ids and name.
                info.setContent(zh.getContent());
                // The previous and next chapter ids are copied so the reader can step to the
                // neighbouring chapters without another list request.
                info.setPreChapterId(chapter.getPreCid());
                info.setNextChapterId(chapter.getNxtCid());
                callBack.onSuccess(info);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * pageIndex starts at 1. A page past the end answers no chapters.
     */
    public void getChaptersByHandler(String bookId, int pageIndex, String source, final IChapterCallBack callBack) {
        get("/chapters?bookId=" + bookId + "&pageIndex=" + pageIndex, ZhChapter.class, new IHttpCallBack<ZhChapter>() {
            @Override
            public void onSuccess(ZhChapter zh) {
                // A missing chapterlist or a null chapters array gives an empty list, not an
                // error, which is how the end of the pages shows up.
                ArrayList<Chapter> chapters = new ArrayList<Chapter>();
                if (zh.getChapterlist() != null && zh.getChapterlist().getChapters() != null) {
                    for (ZhChapter.ChapterlistBean.ChaptersBean c : zh.getChapterlist().getChapters()) {
                        // The numeric id is turned into its decimal string, so id 42 becomes "42".
                        chapters.add(new Chapter(c.getChapterId() + "", c.getChapterName()));
                    }
                }
                callBack.onSuccess(chapters);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Parses the answer with Gson on OkHttp's thread and hands the result to callBack on the main
     * thread.
     */
    private <T> void get(String path, final Class<T> clazz, final IHttpCallBack<T> callBack) {
        // The host is read on every request, so a changed setting applies from the next call; path
        // is appended to it as given.
        String host = SyPlatform.getSettings().getString("book_host", "http://book.example");
        ok.newCall(new Request.Builder().url(host + path).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or I/O failure reaches the caller as onError.
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body and parsing it share one try block, so a read failure or
                    // malformed JSON also ends in onError.
                    deliver(new Gson().fromJson(response.body().string(), clazz), null);
                } catch (Exception e) {
                    deliver(null, e);
                }
            }

            // Exactly one of t and e is meaningful: e being null selects onSuccess, otherwise
            // onError, both run on the main thread.
            private void deliver(final T t, final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callBack.onSuccess(t);
                        } else {
                            callBack.onError(e);
                        }
                    }
                });
            }
        });
    }
}

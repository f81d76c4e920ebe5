/*
 * Displays a book one chapter at a time in a scroll view and remembers where the reader stopped.
 * onCreate reads bookId and source from the intent and restores the saved chapter and scroll
 * offset from ACache. It then asks BookManager.getChapterCode which chapter to open and passes
 * that to loadBookData. Each loaded chapter sets the previous, next and current ids that the back,
 * next and catalogue buttons use for their requests. saveRecord stores the position after each
 * load and on destroy.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.BookApi.QdApi;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.ChapterCode;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.ACache;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

public class ReaderActivity extends BaseActivity {

    private String bookId;
    private static final int REQUESTCODE = 1;
    private TextView readerinfo;
    private LinearLayout ll_popup;
    int sc = 0;
    private String source;
    private ScrollView scrollView;
    /**
     * These are built from the API's numeric ids by string concatenation. They stay empty until a
     * chapter loads, so a back or next tap before then requests an empty chapter id.
     */
    private String nextChapterId = "";
    private String preChapterId = "";
    private String currentChapterId = "";
    /**
     * Cache key for the reading record. Book "42" with user name "reader1" gives
     * "book_id_42_reader1"; without a logged-in user it is "book_id_42".
     */
    private String key;
    private int scrollY = 0;
    /**
     * The chapter the saved offset belongs to. loadBookData clears it after the first load, so the
     * offset is applied at most once.
     */
    private String scrollChapterId;

    ACache aCache;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);

        scrollView = (ScrollView) findViewById(R.id.bookContainer);
        initback();
        initnext();
        initcatalogue();
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        source = intent.getStringExtra("source");
        if (source==null){
            source="QD";
        }
        UserRes.UserInfo user= LoginManager.GetUserInfo();
        if(user!=null)
            key = "book_id_" + bookId+"_"+user.getUser_Name();
        else
            key = "book_id_" + bookId;
        readerinfo = (TextView) findViewById(R.id.readerinfo);
        aCache = ACache.get(this);
        ReadBookRecord record = (ReadBookRecord) aCache.getAsObject(key);
        if (record != null) {
            scrollY = record.getY();
            scrollChapterId = record.getChapterId();
        }
        showProgressDialog("提示", "加载中…");
        BookManager.getChapterCode(bookId, new IHttpCallBack<ChapterCode>() {

            @Override
            public void onSuccess(ChapterCode obj) {
                // Status 1 means info holds the chapter id to open. Any other status, or a failed
                // request, falls back to an empty chapter id, and the dialog is hidden either way.
                if (obj.getStatus() == 1) {
                    loadBookData(obj.getInfo());
                } else {
                    loadBookData("");
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                loadBookData("");
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveRecord();
    }

    @Override
    public void initdata() {

    }

    private void initcatalogue() {
        TextView tv_reader_catalogue = (TextView) findViewById(R.id.tv_reader_catalogue);
        tv_reader_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ReaderActivity.this, CatalogueActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("source", source);
                intent.putExtra("currentChapterId", currentChapterId);
                startActivityForResult(intent, REQUESTCODE);

            }
        });

    }

    private void initnext() {
        TextView tv_reader_next = (TextView) findViewById(R.id.tv_reader_next);
        tv_reader_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBookData(nextChapterId);
            }
        });

    }

    private void initback() {
        TextView tv_reader_back = (TextView) findViewById(R.id.tv_reader_back);
        tv_reader_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBookData(preChapterId);
            }
        });

    }

    private void loadBookData(String chapterId) {
        QdApi.init(this).getChapterInfoByHandler(bookId, chapterId, source, new IChapterInfoCallBack() {
            @Override
            public void onSuccess(ChapterInfo chapterInfos) {
                nextChapterId = chapterInfos.getNextChapterId() + "";
                preChapterId = chapterInfos.getPreChapterId() + "";
                currentChapterId = chapterInfos.getChapterId() + "";
                readerinfo.setText(Html.fromHtml(
                        "<b style='width:100%;align:center;'>" + chapterInfos.getChapterName()
                                + "</b><p>"+chapterInfos.getContent()));
                // The saved place is kept for the first chapter shown, when it is the saved one.
                final int y = currentChapterId.equals(scrollChapterId) ? scrollY : 0;
                scrollChapterId = null;
                // Posted so the offset is applied after the view has laid out the new text, once
                // its height is known.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setScrollY(y);
                    }
                });
                // Saving right away, not only in onDestroy, keeps the new chapter as the resume
                // point even if the process ends without onDestroy running.
                BookManager.createReadLog(bookId,currentChapterId,null);
                saveRecord();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Reads the live scroll offset, so it stores where the view is at the moment of the call,
     * together with the current chapter id, under key.
     */
    private void saveRecord() {
        ReadBookRecord readBookRecord = new ReadBookRecord();
        readBookRecord.setBookId(bookId);
        readBookRecord.setChapterId(currentChapterId);
        readBookRecord.setY(scrollView.getScrollY());
        aCache.put(key, readBookRecord, 72000000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The catalogue returns result code 2 with the chosen chapter id in "chapterresult"; any
        // other result leaves the current chapter in place.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            String chapterresult = data.getStringExtra("chapterresult");
            loadBookData(chapterresult);
        }
    }
}

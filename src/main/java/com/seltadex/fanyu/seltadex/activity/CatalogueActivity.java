/*
 * Lists a book's chapters page by page and returns the chapter the user picks to the caller. The
 * intent supplies the book id, the current chapter id and the source. initlistview binds
 * CatalogueAdapter to the shared chapters list, loads page 1, and loads another page whenever
 * scrolling stops with the last row visible. loadNextData keeps the next page number in pageIndex
 * and records each requested page in loadedindex, so a page is requested once; an empty page sets
 * pageIndex to -1, which stops all further loads. A tap returns result code 2 with the chapter id
 * under "chapterresult".
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltadex.fanyu.seltadex.BookApi.QdApi;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.adapter.CatalogueAdapter;

import java.util.ArrayList;

public class CatalogueActivity extends BaseActivity{

    private String chapterId;
    private String bookId;
    ArrayList<Chapter> chapters;
    CatalogueAdapter catalogueAdapter;
    private Intent intent;
    private String source;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        initgetchapter();
        initlistview();
    }
    /**
     * Must run before initlistview, because the adapter needs chapterId and the loader needs
     * bookId and source.
     */
    private void initgetchapter() {
        Intent intent = getIntent();
        chapterId = intent.getStringExtra("currentChapterId");
        bookId = intent.getStringExtra("bookId");
        source = intent.getStringExtra("source");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initlistview() {
        ListView ll_catalogue = (ListView) findViewById(R.id.ll_catalogue);
        chapters = new ArrayList<Chapter>();
        // The adapter shares this list instance, so pages appended in loadNextData appear after
        // notifyDataSetChanged.
        catalogueAdapter = new CatalogueAdapter(CatalogueActivity.this, chapters, chapterId);
        ll_catalogue.setAdapter(catalogueAdapter);
        loadNextData();
        // A single result intent is reused for every tap.
        intent = new Intent();
        ll_catalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Chapter chapter = chapters.get(pos);
                // Return the selected chapter id to the caller

                if (chapters != null) {
                    intent.putExtra("chapterresult", chapter.getId());
                }
                setResult(2, intent);
                finish();
            }
        });

        ll_catalogue.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires when the final row is on screen as the scroll state changes; with 20 rows
                // loaded, that is position 19.
                if(absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    loadNextData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    /**
     * Starts at 1 and advances only in onSuccess; -1 marks the end of the catalogue.
     */
    private int pageIndex = 1;
    ArrayList<Integer> loadedindex = new ArrayList<Integer>();

    private void loadNextData(){
        Log.d("zskpageindex",""+pageIndex);
        // Because pageIndex changes only after a response, extra scroll events during a request
        // hit the contains check and send nothing.
        if(pageIndex>=0 && !loadedindex.contains(pageIndex))
        {
            loadedindex.add(pageIndex);
            // Only the first page shows the blocking dialog; later pages load quietly.
            if(pageIndex==1)
            showProgressDialog("提示", "加载中…");
            QdApi.init(this).getChaptersByHandler(bookId,  pageIndex, source,new IChapterCallBack() {
                @Override
                public void onSuccess(ArrayList<Chapter> data) {
                    hideProgressDialog();
                    chapters.addAll(data);
                    catalogueAdapter.notifyDataSetChanged();

                    // A short first page chains straight to page 2; for example, 6 chapters set
                    // pageIndex to 2 and call loadNextData without waiting for a scroll.
                    if(pageIndex==1 && data.size() < 10)
                    {
                        pageIndex += 1;
                        loadNextData();
                    }
                    else {
                        // An empty page marks the end of the catalogue
                        if(data.size()==0)
                            pageIndex=-1;
                        else
                            pageIndex += 1;
                    }
                }

                @Override
                public void onError(Exception e) {
                    hideProgressDialog();
                }
            });

        }
    }

    @Override
    public void initdata() {

    }
}

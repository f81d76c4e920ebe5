/*
 * Shows book "1003814670" as flippable pages. onCreate fetches chapter "0", flattens it with
 * Utils.toTxt and gives the text to the FlipperLayout, which then calls createView for each page
 * and nextChapter for more content. Pages are slices of the shared text field, and chapters
 * fetched later are appended to that same string. nextChapterId carries the id to request next
 * between these callbacks.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.seltadex.fanyu.seltadex.BookApi.QdApi;
import com.seltadex.fanyu.seltadex.BookApi.callback.IChapterInfoCallBack;
import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.BookView;
import com.seltadex.fanyu.seltadex.View.FlipperLayout;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;

public class ReadBookActivity extends BaseActivity implements View.OnClickListener, FlipperLayout.TouchListener {
    private int currentTopEndIndex = 0;
    /**
     * Page size in characters. With loadedCount 0 and a 1,000-character text, a page covers
     * characters 0 to 599.
     */
    private static final int COUNT = 600;
    private int previousCount = COUNT;
    private int currentShowEndIndex = 0;
    String text = "";
    View view2;
    private int currentBottomEndIndex = 0;
    int textLenght=0;
    int nextChapterId=0;
    int loadedCount=0;
    boolean hasPreviousPage = false;
    boolean flag = false;
    ArrayList<String> nextData;
    ArrayList<String> preData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readbook);
        nextData=new ArrayList<>();
        preData=new ArrayList<>();
        QdApi.init(this).getChapterInfoByHandler("1003814670", "0", "", new IChapterInfoCallBack() {
            @Override
            public void onSuccess(ChapterInfo chapterInfos) {

                nextChapterId=chapterInfos.getNextChapterId();
                final FlipperLayout rootLayout = (FlipperLayout) findViewById(R.id.container);
                text=Utils.toTxt(chapterInfos.getContent());
                rootLayout.initFlipperViews(ReadBookActivity.this,text,"","",R.layout.bookview);
                textLenght=text.length();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initdata() {

    }

    int currentIndex=1;
    /**
     * Flag 0 is a forward flip: it raises currentIndex and shifts the top and show indices one
     * step. Any other flag steps back, clears hasPreviousPage at index 1, and reuses the page
     * stored in nextData at currentIndex-2 when the list holds one.
     */
    @Override
    public View createView(int flag) {
        String  tempText="";
        Log.d("createView",currentIndex+"");
        if (flag == 0) {
            hasPreviousPage=true;
            currentIndex++;
            currentTopEndIndex = currentShowEndIndex;
            currentShowEndIndex = currentBottomEndIndex;
        } else {
          currentIndex--;
            Log.d("currentIndex",currentIndex+"");
            if (currentIndex==1){
                hasPreviousPage=false;
            }
            if (currentIndex-2>=0&&(nextData.size()>(currentIndex-2))) {
                tempText= nextData.get(currentIndex - 2);
            }
        }
        Log.d("loadedCount",loadedCount+"");
        View view = LayoutInflater.from(this).inflate(R.layout.bookview, null);
        // Math.min keeps the slice inside the text, so a 400-character text yields one
        // 400-character page.
        if ((tempText.equals(""))){
            tempText = text.subSequence(loadedCount, Math.min(loadedCount + COUNT, text.length())).toString();
        }
        ((BookView) view.findViewById(R.id.bookcontent)).setText(tempText);
        // Prefetch the next chapter once half of the loaded text has been consumed
        if (loadedCount>=text.length()/2){
            // This request uses nextChapterId without advancing it and appends the result to text,
            // so later slices can reach into the new chapter.
            QdApi.init(this).getChapterInfoByHandler("1003814670", nextChapterId+"", "", new IChapterInfoCallBack() {
                @Override
                public void onSuccess(ChapterInfo chapterInfos) {

                    text+= Utils.toTxt(chapterInfos.getContent());
                    textLenght=text.length();
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
         return view;
    }

    /**
     * The page-state queries return fixed answers whatever currentIndex is: previous and next
     * pages always exist, the page is never first, and it is always last.
     */
    @Override
    public boolean whetherHasPreviousPage() {

        return true;
    }

    @Override
    public boolean whetherHasNextPage() {
        return true;
    }

    @Override
    public boolean currentIsFirstPage() {
        return false;
    }

    /**
     * Advances nextChapterId to the following chapter before passing the fetched one to the
     * caller; errors are forwarded unchanged.
     */
    @Override
    public void nextChapter(final IChapterInfoCallBack callBack) {
        QdApi.init(this).getChapterInfoByHandler("1003814670", nextChapterId+"", "", new IChapterInfoCallBack() {
            @Override
            public void onSuccess(ChapterInfo chapterInfos) {

                nextChapterId=chapterInfos.getNextChapterId();
                Log.d("adddddddddddddd",chapterInfos.getContent());
                callBack.onSuccess(chapterInfos);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    @Override
    public boolean currentIsLastPage() {

        return true;
    }
}

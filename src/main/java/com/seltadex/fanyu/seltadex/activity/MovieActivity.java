/*
 * Opens a web video search for the "BookName" extra in a WebView with JavaScript enabled, and
 * shows a progress dialog while the page loads.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.SeltaDexWebViewClient;

public class MovieActivity extends BaseActivity {

    private WebView wv;
    private String BookName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        BookName = getIntent().getStringExtra("BookName");
        wv = (WebView) this.findViewById(R.id.movie_js2java);
        wv.getSettings().setJavaScriptEnabled(true);
        // The title is URL-encoded into the query string, so spaces and non-ASCII characters reach
        // the search intact.
        wv.loadUrl("http://m.v.baidu.com/search?word="+Uri.encode(BookName));
        showProgressDialog("提示","加载中~");
        wv.setWebViewClient(new SeltaDexWebViewClient(this));
    }


    @Override
    public void initdata() {

    }
}

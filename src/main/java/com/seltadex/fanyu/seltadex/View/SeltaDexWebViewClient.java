package com.seltadex.fanyu.seltadex.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.fanyu.seltadex.activity.BaseActivity;

/**
 * WebViewClient for the web screens: hides the screen's progress dialog once the page has loaded.
 */
public class SeltaDexWebViewClient extends WebViewClient {
    private BaseActivity activity;

    public SeltaDexWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideProgressDialog();
    }
}

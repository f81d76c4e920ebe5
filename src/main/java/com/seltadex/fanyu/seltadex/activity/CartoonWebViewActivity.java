/*
 * Opens a comic search page for the book name from the intent in a WebView, with JavaScript
 * enabled. A progress dialog is shown right after the load starts, and SeltaDexWebViewClient
 * handles the page events.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.SeltaDexWebViewClient;

public class CartoonWebViewActivity extends BaseActivity{
    private WebView wv;
    private JsInterface jsInterface=new JsInterface();
    /**
     * Replaced in onCreate by the intent extra, which can be null.
     */
    private String BookName="";
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoonwebview);
        wv = (WebView) findViewById(R.id.wv_js2java);
        BookName=getIntent().getStringExtra("BookName");
        // JavaScript enabled
        wv.getSettings().setJavaScriptEnabled(true);
        // Uri.encode percent-escapes the name, so spaces and non-ASCII titles stay valid inside
        // the query string.
        wv.loadUrl("http://m.ac.qq.com/search/result?word="+Uri.encode(BookName));
        showProgressDialog("提示", "加载中~");
        wv.setWebViewClient(new SeltaDexWebViewClient(CartoonWebViewActivity.this));
    }

    /**
     * Dismisses pd only when it has been set.
     */
    class webviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (pd != null) {
                // Dismiss the progress dialog only if it exists
                pd.dismiss();
            }
        }
    }

    /**
     * Callback interface from JavaScript to Java.
     */
    private static class JsInterface {

        /**
         * Null until a listener is set, and javaFunction does nothing in that case.
         */
        private wvClientClickListener wvEnventPro = null;

        public interface wvClientClickListener {
            public abstract void wvHasClickEnvent();
        }

        public void setWvClientClickListener(
                wvClientClickListener wvClientClickListener) {
            wvEnventPro = wvClientClickListener;
        }

        /**
         * On API 17 and later, only methods with this annotation can be called from page
         * JavaScript.
         */
        @JavascriptInterface
        public void javaFunction() {
            if (wvEnventPro != null)
                wvEnventPro.wvHasClickEnvent();
        }
    }

    @Override
    public void initdata() {

    }
}

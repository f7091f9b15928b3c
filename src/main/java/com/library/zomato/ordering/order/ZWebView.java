/*
 * Loads a page in a WebView whose client is OrderWebViewClient, and holds the state that the
 * client and the loader share.
 */
package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.library.zomato.ordering.R;

/**
 * A web page of the ordering screens: the page at the "url" extra, under the "title" extra. The loader
 * stays until OrderWebViewClient sees the final page; a tap on it reloads when connected.
 */
public class ZWebView extends AppCompatActivity {

    /**
     * Starts true because the first load begins in onCreate.
     */
    boolean loading = true;
    boolean redirected;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_webview);
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        // The client is set before the first load, so every page event of that load reaches it.
        webView.setWebViewClient(new OrderWebViewClient(this));
        findViewById(R.id.loader).setOnClickListener(new WebViewClickListener(this));
        reload();
    }

    void reload() {
        // Always loads the url extra again, not the page the view last ended on.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

/*
 * Keeps the activity's loader up until a page finishes without a redirect, using the activity's
 * loading and redirected flags. onPageStarted clears loading. A plain load goes started then
 * finished with redirected false, so loading turns true and the web view replaces the loader.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.zomato.ordering.R;

class OrderWebViewClient extends WebViewClient {
    final ZWebView activity;

    OrderWebViewClient(ZWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        activity.loading = false;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL change seen before any page has finished counts as a redirect; the next
        // onPageFinished then only clears the flag, and the page after it reveals the view.
        if (!activity.loading) {
            activity.redirected = true;
        }
        activity.loading = false;
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.redirected) {
            activity.loading = true;
        }
        if (activity.loading && !activity.redirected) {
            activity.findViewById(R.id.loader).setVisibility(View.GONE);
            activity.findViewById(R.id.webView).setVisibility(View.VISIBLE);
        } else {
            activity.redirected = false;
        }
    }
}

/*
 * Reloads the web page on tap, but only when the device reports a network connection; offline, the
 * tap does nothing.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.AppUtils;

class WebViewClickListener implements View.OnClickListener {
    final ZWebView activity;

    WebViewClickListener(ZWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isConnected(activity)) {
            activity.reload();
        }
    }
}

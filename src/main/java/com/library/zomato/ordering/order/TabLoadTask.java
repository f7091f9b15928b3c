/*
 * Loads an order tab in the background and shows it on the fragment. The tab for fragment.tabId is
 * read through ApiCache under the "TAB_INFO" key, and onPostExecute passes control to showTab on
 * the UI thread.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AppUtils;

class TabLoadTask extends AsyncTask<Void, Void, Void> {
    final TabDetailsFragment fragment;
    ZTab tab;

    TabLoadTask(TabDetailsFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(Void... args) {
        try {
            String url = OrderSDK.getInstance().getApi_server() + "order/tab.xml/" + fragment.tabId + "?" +
                    AppUtils.getCommonParams(fragment.activity.getApplicationContext());
            AppUtils.log("url", url);
            tab = (ZTab) ApiCache.getCached(url, "TAB_INFO", 86400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showTab(result);
    }

    protected void showTab(Void result) {
        // The fragment may have been detached while the request ran, so nothing is touched unless
        // it is still added.
        if (!fragment.isAdded()) {
            return;
        }
        // A null tab, a thrown exception or a blank id all take the else branch, which swaps the
        // loader for the no-results view. Otherwise fragment.tab is set before the two calls that
        // follow.
        if (tab != null && tab.getId() != null && tab.getId().trim().length() > 0) {
            fragment.tab = tab;
            fragment.populateTab();
            fragment.refreshTabViews();
        } else {
            fragment.rootView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
        }
    }
}

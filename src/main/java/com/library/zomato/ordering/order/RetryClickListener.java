package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Loads the menu again after a failed load.
 */
class RetryClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    RetryClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.GONE);
        new DeliveryMenuLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Ties the home screen's loading spinner to a sign-in request. onStart shows the loader if it is
 * not already visible. onSuccess hides it, stores the returned access token in the OrderSDK
 * singleton and then builds the screen's views. onFailure hides the loader and shows a try-again
 * toast.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

class HomeLoaderCallback extends LoaderCallback {
    final ZomatoOrderingHome home;

    HomeLoaderCallback(ZomatoOrderingHome home) {
        super();
        this.home = home;
    }

    @Override
    protected void onStart() {
        if (home.findViewById(R.id.home_loader) != null && home.findViewById(R.id.home_loader).getVisibility() != View.VISIBLE) {
            home.findViewById(R.id.home_loader).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSuccess(String accessToken) {
        // Both result callbacks check destroyed, since the request can end after the activity is
        // gone and its views must not be touched then.
        if (!home.destroyed) {
            home.findViewById(R.id.home_loader).setVisibility(View.GONE);
            OrderSDK.getInstance().setAccess_uuid(accessToken);
            home.setupViews();
        }
    }

    @Override
    protected void onFailure() {
        // A failed sign-in is not retried: the loader goes and the user is told.
        if (!home.destroyed) {
            home.findViewById(R.id.home_loader).setVisibility(View.GONE);
            Toast.makeText(home, R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shared base for fragments: gives each the application's API client, enables the options menu,
 * installs a toolbar as the action bar, and helps cancel outstanding network callbacks.
 */
package red.yelo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import java.util.List;

import red.yelo.YeloApplication;
import red.yelo.http.RetroCallback;
import red.yelo.http.api.YeloApi;

/**
 * Base of the app's fragments: the API client, the toolbar, and cancelling requests.
 */
public abstract class AbstractYeloFragment extends Fragment {

    protected YeloApi mYeloApi = YeloApplication.getInstance().getYeloApi();

    /**
     * Called first in onCreateView: the fragment adds to the options menu unless it says otherwise.
     */
    protected void init(ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
    }

    /**
     * The host must be an AppCompatActivity, or the cast fails.
     */
    protected void setToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * A tag for the requests and database tasks this fragment starts: by default the instance's hash
     * code.
     */
    protected Object getTaskTag() {
        return hashCode();
    }

    public boolean isAttached() {
        // True only while added, not detached and with a live activity; this is the check to make
        // before touching views from late callbacks.
        return isAdded() && !isDetached() && getActivity() != null;
    }

    /**
     * Cancels each callback, then empties the list so it can collect the next batch.
     */
    public void cancelAllCallbacks(List<RetroCallback> callbacks) {
        for (RetroCallback callback : callbacks) {
            callback.cancel();
        }
        callbacks.clear();
    }
}

/*
 * State is shared with helper classes through package-private fields. The search task reads prefs,
 * orderSdk, restaurantId, isCityMode and the searchInProgress guard; showSuggestions and
 * resetLocalitySearch clear that guard. onActivityCreated must run before any search, because it
 * binds these fields, starts an empty-query search and posts the list-height adjustment.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.PreferencesManager;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.views.StickyExpandableAdapter;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;

/**
 * The new-address form, shown in ZFragmentContainerActivity. The locality is picked from the
 * suggestions AddressLocationSearchTask finds for the typed text (nearby ones at first); then address,
 * alias and instructions are filled and AddAddressClickListener uploads them (UploadAddressTask).
 */
public class AddUserAddressFragment extends ZomatoFragment {

    Activity activity;
    SharedPreferences prefs;
    LayoutInflater inflater;
    OrderSDK orderSdk;
    /**
     * searchInProgress is the guard that AddressLocationSearchTask sets before a request;
     * showSuggestions or the task clears it afterwards.
     */
    boolean isCityMode, searchInProgress, useExactLocation, uploading;
    int restaurantId, subzoneId;
    /**
     * lastSearch is the last query sent to the server. It starts as "", which matches the first,
     * empty-query search.
     */
    String localityName = "", subzoneName = "", lastSearch = "";
    EditText localityField, addressField, aliasField, instructionsField;
    View subzoneContainer, searchOverlay, progressLayout;
    StickyHeaderExpandableListView suggestionList;
    /** For ListHeightAdjuster: the suggestion list fits the screen below the locality field. */
    Context context;
    int screenHeight, screenWidth;
    View scrollContainer, headerView, listView;
    Address2 addressState = new Address2();

    TextWatcher localityWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String query = s.toString().trim();
            // Any edit discards the previously picked locality, since the text may no longer match
            // it.
            subzoneId = 0;
            localityName = "";
            // The overlay is shown and the address preview hidden while the user is choosing a
            // locality.
            searchOverlay.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.address_preview_header).setVisibility(View.GONE);
            getView().findViewById(R.id.addressPreviewLayout).setVisibility(View.GONE);
            // There is nothing to filter until showSuggestions has built an adapter. After that,
            // the current rows are filtered locally while the server search below runs.
            if (suggestionList.getExpandableListAdapter() != null)
                ((LocationListAdapter) suggestionList.getTag()).getFilter().filter(query);
            // Because the query is trimmed, typing "Sector 5 " after "Sector 5" sends nothing new.
            // The "true" flag makes the task replace any search that is still running.
            if (!query.equals(lastSearch)) {
                lastSearch = query;
                new AddressLocationSearchTask(AddUserAddressFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_add_user_address, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        prefs = PreferencesManager.getPreferences();
        inflater = LayoutInflater.from(activity);
        orderSdk = OrderSDK.getInstance();
        // Without arguments, restaurantId stays 0, and the search then sends no res_id.
        if (getArguments() != null)
            restaurantId = getArguments().getInt("res_id", 0);
        View view = getView();
        localityField = view.findViewById(R.id.add_address_locality);
        addressField = view.findViewById(R.id.add_address_text);
        aliasField = view.findViewById(R.id.add_address_alias);
        instructionsField = view.findViewById(R.id.add_address_instructions);
        subzoneContainer = view.findViewById(R.id.add_address_subzone_container);
        searchOverlay = view.findViewById(R.id.add_address_search_overlay);
        progressLayout = view;
        suggestionList = view.findViewById(R.id.add_address_suggestions);
        suggestionList.setGroupIndicator(null);
        localityField.addTextChangedListener(localityWatcher);
        context = activity;
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // scrollContainer, headerView and listView are simply aliases for the overlay, the
        // locality field and the suggestion list.
        scrollContainer = searchOverlay;
        headerView = localityField;
        listView = suggestionList;
        // Posted so it runs after onActivityCreated returns, once the views are attached.
        view.post(new ListHeightAdjuster(this));
        view.findViewById(R.id.add_address_save).setOnClickListener(new AddAddressClickListener(this));
        // The first search uses an empty query, which equals lastSearch. Its result is shown only
        // while the field is still empty.
        new AddressLocationSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "true");
    }

    /**
     * Lists the localities found for the query, unless the field has changed since.
     */
    void showSuggestions(ArrayList<DeliveryLocation> suggestions, String query) {
        searchInProgress = false;
        // A reply for stale text is dropped: results for "Sec" that arrive after the field reads
        // "Sector" are ignored, though the guard has already been cleared.
        if (!query.equals(localityField.getText().toString().trim()))
            return;
        AddressSearchState group = new AddressSearchState(this);
        group.setAddressId(1);
        group.setAddress(getString(R.string.add_address_localities));
        group.setSuggestions(suggestions);
        ArrayList<AddressSearchState> groups = new ArrayList<AddressSearchState>();
        groups.add(group);
        LocationListAdapter adapter = new LocationListAdapter(this, groups, suggestionList);
        // The bare adapter goes in the tag so the locality watcher can filter it, while the list
        // gets the sticky-header wrapper.
        suggestionList.setTag(adapter);
        suggestionList.setAdapter(new StickyExpandableAdapter(adapter));
        // The single localities group is expanded so its rows show without a tap.
        suggestionList.expandGroup(0);
    }

    void resetLocalitySearch() {
        searchInProgress = false;
        localityField.setError(null);
    }

    void refreshFields() {
        addressField.setError(null);
        aliasField.setError(null);
        localityField.setError(null);
    }

    String formatLocality(String locality) {
        return locality;
    }
}

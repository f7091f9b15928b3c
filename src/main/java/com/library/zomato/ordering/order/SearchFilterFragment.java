/*
 * Holds the sort choice as a "sort" entry in a string map of filters and shows it as the checked
 * radio button with the matching tag. newInstance stores the subzone id and filters as arguments.
 * onCreate parses them, and onViewCreated checks the current choice and shows the view. Apply
 * writes the checked button's tag into a new map, hides the view and passes the map and subzone id
 * to the activity, which must implement ParamsListener.
 */
package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.listeners.ParamsListener;

import java.util.HashMap;

/**
 * The filter screen over the home: the sort order of the restaurant list. Apply hands the filters
 * and the list's locality back to the host (a ParamsListener); back closes it. currentState is 10
 * while it is shown.
 */
public class SearchFilterFragment extends ZomatoFragment implements View.OnClickListener {

    int currentState;
    int subzoneId;
    HashMap<String, String> filters;

    public static SearchFilterFragment newInstance(String subzoneId, HashMap<String, String> filters) {
        SearchFilterFragment fragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subzone_id", subzoneId);
        bundle.putSerializable("filters", filters);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing subzone_id becomes 0; the stored string must parse as an int.
        subzoneId = Integer.parseInt(getArguments().getString("subzone_id", "0"));
        filters = (HashMap<String, String>) getArguments().getSerializable("filters");
        // Filters passed as null become an empty map, so the lookups below never see null.
        if (filters == null)
            filters = new HashMap<String, String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordering_search_filters, container, false);
        view.findViewById(R.id.filter_apply).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFilters();
    }

    public void showFilters() {
        RadioGroup sort = getView().findViewById(R.id.filter_sort);
        // With no sort entry, the button tagged "popular" is the one checked.
        sort.check(sort.findViewWithTag(filters.containsKey("sort") ? filters.get("sort") : "popular").getId());
        getView().setVisibility(View.VISIBLE);
        currentState = 10;
    }

    @Override
    public void onClick(View view) {
        RadioGroup sort = getView().findViewById(R.id.filter_sort);
        // A fresh copy is filled, so the map this fragment held before is not changed in place.
        filters = new HashMap<String, String>(filters);
        filters.put("sort", (String) sort.findViewById(sort.getCheckedRadioButtonId()).getTag());
        // Hiding comes first, so currentState is already 0 when the host receives the new filters.
        handleBackPressed();
        ((ParamsListener) getActivity()).onParams(filters, subzoneId);
    }

    @Override
    public boolean handleBackPressed() {
        // The view is only hidden, not removed, so showFilters can bring it back with the kept
        // filters.
        getView().setVisibility(View.GONE);
        currentState = 0;
        return true;
    }
}

/*
 * Watches a search field and schedules searches from its text, either for the home's locality
 * search or for a restaurant search fragment, depending on which constructor built it. In locality
 * mode, empty text hides the list and the close button and swaps in an empty adapter. With two or
 * more characters, the first search runs at once and later ones go through a SearchDelayTask. Both
 * modes keep their delayed tasks in a list of at most two slots: a new task replaces the one in
 * its slot, and the slot index flips between 0 and 1.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.library.zomato.ordering.R;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher
{
    /**
     * Exactly one of home and fragment is set; afterTextChanged checks fragment to choose the
     * mode.
     */
    final ZomatoOrderingHome home;
    final RestaurantSearchFragment fragment;

    SearchTextWatcher(ZomatoOrderingHome home)
    {
        this.home = home;
        this.fragment = null;
    }

    /**
     * The restaurant search field: the query is searched once typing has paused (ValidateTask),
     * and clearing it shows the list for the location again.
     */
    SearchTextWatcher(RestaurantSearchFragment fragment)
    {
        this.home = null;
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable editable)
    {
        String query = editable.toString();
        if (this.fragment != null)
        {
            searchRestaurants(query);
            return;
        }
        // Stored on every change, so delayed tasks can compare their own query with the latest
        // text.
        this.home.currentQuery = query;
        if ((query.length() == 0) && (this.home.localityList != null))
        {
            if (this.home.localitySearchClose.getVisibility() != View.GONE)
                this.home.localitySearchClose.setVisibility(View.GONE);
            this.home.localityList.setVisibility(View.GONE);
            this.home.existingAddressContainer.setVisibility(View.VISIBLE);
            this.home.lastFilteredQuery = "";
            // A new empty adapter drops the previous suggestions.
            this.home.localityList.setAdapter(new LocationSuggestionAdapter(this.home, this.home.getApplicationContext(), R.layout.ordering_address_location_list_snippet, new ArrayList()));
        }
        if (query.length() >= 1)
        {
            if ((this.home.localitySearchVisible) && (this.home.localitySearchClose.getVisibility() != View.VISIBLE))
                this.home.localitySearchClose.setVisibility(View.VISIBLE);
            if (query.length() >= 2)
            {
                // While suggestionsShown is clear, the search runs at once without force; once it
                // is set, later text waits for the delay.
                if (!this.home.suggestionsShown)
                    new LocationSearchTask(this.home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { query, "false" });
                else
                {
                    // Trace: with no tasks, a task is added at slot 0 and the slot becomes 1; the
                    // next is added at 1 and the slot becomes 0; the third replaces the task at 0.
                    // A slot past the end is first clamped to the list size.
                    if ((this.home.searchSlot < this.home.delayedSearches.size()) && (this.home.delayedSearches.get(this.home.searchSlot) != null))
                    {
                        // Only a task that is still pending or running is cancelled; a finished
                        // one is simply removed.
                        if (this.home.delayedSearches.get(this.home.searchSlot).getStatus() != AsyncTask.Status.FINISHED)
                            this.home.delayedSearches.get(this.home.searchSlot).cancel(true);
                        this.home.delayedSearches.remove(this.home.searchSlot);
                    }
                    else if (this.home.searchSlot > this.home.delayedSearches.size())
                        this.home.searchSlot = this.home.delayedSearches.size();
                    SearchDelayTask task = new SearchDelayTask(this.home, query, this.home.searchSlot);
                    this.home.delayedSearches.add(this.home.searchSlot, task);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    // alternates between two pending delayed searches
                    this.home.searchSlot = ((1 + this.home.searchSlot) % 2);
                }
            }
        }
    }

    private void searchRestaurants(String query)
    {
        this.fragment.searchQuery = query;
        // The clear button is shown only while there is text; a single character changes nothing
        // else except searchQuery.
        this.fragment.contentView.findViewById(R.id.clear_button).setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
        if (query.length() == 0)
            this.fragment.resetResults(false);
        else if (query.length() >= 2)
        {
            // As for the locality search: the delayed search in this slot is replaced, and the
            // two slots alternate.
            if ((this.fragment.searchSlot < this.fragment.delayedSearches.size()) && (this.fragment.delayedSearches.get(this.fragment.searchSlot) != null))
            {
                this.fragment.delayedSearches.get(this.fragment.searchSlot).cancel(true);
                this.fragment.delayedSearches.remove(this.fragment.searchSlot);
            }
            else if (this.fragment.searchSlot > this.fragment.delayedSearches.size())
                this.fragment.searchSlot = this.fragment.delayedSearches.size();
            ValidateTask task = new ValidateTask(this.fragment, query, this.fragment.searchSlot);
            this.fragment.delayedSearches.add(this.fragment.searchSlot, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            this.fragment.searchSlot = (1 + this.fragment.searchSlot) % 2;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}

/*
 * These are the owner-side hooks for a suggesting text field: one runs the remote lookup for the
 * typed query and the other receives the keyword the user picked. Each method takes the view, so
 * one implementation can serve several fields.
 */
package red.yelo.widgets.autocomplete;

import red.yelo.retromodels.response.KeywordSuggestionsResponseModel;

/**
 * What a NetworkedAutoCompleteTextView asks of its owner: fetch suggestions, take a picked one.
 */
public interface INetworkSuggestCallbacks {

    void performNetworkQuery(NetworkedAutoCompleteTextView textView, String query);

    void onSuggestionClicked(NetworkedAutoCompleteTextView textView, KeywordSuggestionsResponseModel.Keywords suggestion);
}

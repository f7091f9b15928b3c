/*
 * Subclasses AutoCompleteTextView and forwards the two usual constructors, one for creating the
 * view in code and one for inflating it from layout XML with its attributes.
 */
package red.yelo.widgets.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * A text field whose suggestions come from the network through INetworkSuggestCallbacks.
 */
public class NetworkedAutoCompleteTextView extends AutoCompleteTextView {

    public NetworkedAutoCompleteTextView(Context context) {
        super(context);
    }

    public NetworkedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

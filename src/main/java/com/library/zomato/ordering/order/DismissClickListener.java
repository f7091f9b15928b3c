/*
 * Closes the card selection dialog without choosing anything; dismiss() is used, so no cancel
 * listener runs, and a null dialog makes the tap do nothing.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SelectCardDialogFragment fragment;

DismissClickListener(SelectCardDialogFragment fragment) {
        this.fragment = fragment;
        }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View view) {
    if (fragment.dialog != null) {
        fragment.dialog.dismiss();
    }

    }
}

/*
 * Dismisses the dialog held by its ItemSelectionDialogFragment when cancel is tapped; nothing else
 * about the selection changes.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ItemSelectionDialogFragment fragment;

    CancelClickListener(ItemSelectionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}

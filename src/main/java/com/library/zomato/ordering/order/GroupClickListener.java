package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.CartItemGroup;

/**
 * A tap on a choice group of the customisation dialog opens that group's selection dialog.
 */
class GroupClickListener implements View.OnClickListener {
    final ItemSelectionDialogFragment fragment;
    final CartItemGroup group;

    GroupClickListener(ItemSelectionDialogFragment fragment, CartItemGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity.getFragmentManager().findFragmentByTag("GroupSelectionDialog") == null) {
            GroupSelectionDialogFragment.newInstance(group, fragment.currency, fragment.isCurrencySuffix, fragment)
                    .show(fragment.activity.getFragmentManager(), "GroupSelectionDialog");
        }
    }
}

/*
 * Tap handler on a search result whose item needs options. It highlights the row and opens
 * ItemSelectionDialogFragment with the item, the menu's delivery note and its priority flag. It
 * then restyles the platform alert parts of the new dialog. All paddings are fractions of the
 * activity's screenWidth, so they scale with the screen.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;

/**
 * Opens the item selection dialog for items that have customisation sub-groups.
 */
class SearchItemSelectionClickListener implements View.OnClickListener {

    final MenuSearchAdapter adapter;
    final CartItem item;

    SearchItemSelectionClickListener(MenuSearchAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.animationHelper.animateHighlight(view);
        // Any failure while showing or styling the dialog is only logged, and the click then does
        // nothing more.
        try {
            // The tag lookup stops a second dialog from opening on a quick repeat tap while one is
            // already shown.
            if (adapter.activity.getFragmentManager().findFragmentByTag("ItemSelectionDialog")
                    == null) {
                // deliveryMenuInfo must already be loaded; a null here throws, the catch below
                // logs it, and no dialog opens.
                DialogFragment itemSelectionDialog = ItemSelectionDialogFragment.
                        newInstance(item,
                                adapter.activity.deliveryMenuInfo.getDeliveryNote(),
                                adapter.activity.deliveryMenuInfo.
                                        isPriority());
                itemSelectionDialog.show(adapter.activity.getFragmentManager(),
                        "ItemSelectionDialog");
                // Running pending transactions makes show() take effect now, so getDialog() below
                // returns a created dialog whose views can be found.
                adapter.activity.getFragmentManager().executePendingTransactions();

                Dialog dialog = itemSelectionDialog.getDialog();
                // Platform dialog parts are looked up by name, and a theme may not have them. Each
                // lookup can return null, hence the checks.
                View divider = dialog.findViewById(
                        dialog.getContext().getResources().getIdentifier("android:id/titleDivider",
                                "id", "android"));
                if (divider != null) {
                    // The divider keeps its width and takes the ordersdk_height0_5 dimension as
                    // its height, converted to pixels by getDimension and cut down to an int.
                    divider.getLayoutParams().height =
                            (int) adapter.activity.getResources().
                                    getDimension(R.dimen.
                                            ordersdk_height0_5);
                    divider.setBackgroundColor(adapter.activity.getResources().
                            getColor(R.color.
                                    color_mid_grey));
                }

                View top = dialog.findViewById(
                        dialog.getContext().getResources().getIdentifier("android:id/topPanel", "id", "android"));
                if (top != null) {
                    // On a 1080 px wide screen this gives 27 px side padding and 135 px top
                    // padding.
                    top.setPadding(adapter.activity.screenWidth / 40,
                            adapter.activity.screenWidth * 5 / 40,
                            adapter.activity.screenWidth / 40, 0);
                    top.setBackgroundResource(R.color.color_transparent);
                }

                View bottom = dialog.findViewById(
                        dialog.getContext().getResources().getIdentifier("android:id/customPanel", "id", "android"));
                if (bottom != null) {
                    // The custom panel mirrors the top one and puts the large share at the bottom.
                    // Because screenWidth * 5 is computed before dividing, a 1090 px screen gives
                    // 136 px, not 27 * 5 = 135.
                    bottom.setPadding(adapter.activity.screenWidth / 40, 0,
                            adapter.activity.screenWidth / 40,
                            adapter.activity.screenWidth * 5 / 40);
                    // Both panels end with a transparent background, so the added padding shows
                    // whatever lies behind them.
                    bottom.setBackgroundResource(R.color.color_transparent);
                }

                View parentPanel = dialog.findViewById(
                        dialog.getContext().getResources().getIdentifier("android:id/parentPanel", "id", "android"));
                if (parentPanel != null) {
                    ((FrameLayout.LayoutParams) parentPanel.getLayoutParams()).gravity =
                            Gravity.CENTER;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

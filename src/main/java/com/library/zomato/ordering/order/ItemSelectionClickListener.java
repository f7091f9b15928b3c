/*
 * Opens the customisation dialog for a dish with subgroups and then restyles it. A fragment tag
 * prevents a second dialog on repeated taps. The dialog receives the dish plus the menu's delivery
 * note and priority flag. The platform's title divider, top, custom and parent panels are found by
 * their android ids and given a thin separator, transparent backgrounds, screen-relative padding
 * and centred placement.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;

class ItemSelectionClickListener implements View.OnClickListener {
    final DeliveryMenuAdapter adapter;
    final CartItem item;

    ItemSelectionClickListener(DeliveryMenuAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.animationHelper.animateChange(view);
        if (adapter.activity.getFragmentManager().findFragmentByTag("ItemSelectionDialog") == null) {
            DialogFragment fragment = ItemSelectionDialogFragment.newInstance(item,
                    adapter.activity.deliveryMenuInfo.getDeliveryNote(), adapter.activity.deliveryMenuInfo.isPriority());
            fragment.show(adapter.activity.getFragmentManager(), "ItemSelectionDialog");
            // Restyle the platform dialog panels, looked up by their internal ids
            try {
                // show() only queues the fragment transaction; running it now makes getDialog()
                // return the created dialog for the restyling below.
                adapter.activity.getFragmentManager().executePendingTransactions();
                Dialog dialog = fragment.getDialog();

                // Each lookup is null-checked, so a dialog layout lacking that panel is skipped.
                View titleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", "id", "android"));
                if (titleDivider != null) {
                    titleDivider.getLayoutParams().height = (int) adapter.activity.getResources().getDimension(R.dimen.ordersdk_height0_5);
                    titleDivider.setBackgroundColor(adapter.activity.getResources().getColor(R.color.color_separator_background_light));
                }

                View topPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/topPanel", "id", "android"));
                if (topPanel != null) {
                    // Padding scales with screen width: on a 1080-pixel screen the sides get
                    // 1080/40 = 27 and the top gets 1080*5/40 = 135.
                    topPanel.setPadding(adapter.activity.screenWidth / 40, adapter.activity.screenWidth * 5 / 40, adapter.activity.screenWidth / 40, 0);
                    topPanel.setBackgroundResource(R.color.color_transparent);
                }

                View customPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/customPanel", "id", "android"));
                if (customPanel != null) {
                    // The custom panel mirrors the top panel, putting the 135 at the bottom
                    // instead of the top on the same screen.
                    customPanel.setPadding(adapter.activity.screenWidth / 40, 0, adapter.activity.screenWidth / 40, adapter.activity.screenWidth * 5 / 40);
                    customPanel.setBackgroundResource(R.color.color_transparent);
                }

                View parentPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/parentPanel", "id", "android"));
                if (parentPanel != null) {
                    ((FrameLayout.LayoutParams) parentPanel.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                }

            } catch (Exception e) {
                // Any failure while restyling is printed, and the dialog stays shown with its
                // default look.
                e.printStackTrace();
            }

        }
    }
}

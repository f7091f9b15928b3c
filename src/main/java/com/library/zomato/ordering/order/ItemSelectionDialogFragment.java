/*
 * Shows a customization dialog for one menu item with option groups, keeping the chosen options
 * and the running price on a working copy of the item. onCreateDialog reads the item, currency and
 * suffix flag from the arguments, builds the copy and the header, and calls addItemGroups.
 * addItemGroups walks the option tree recursively, draws one row per group, fills required groups
 * up to their minimum and adds the prices of selected options to the copy's display price.
 * refreshItem redraws the tree from that state, and addToCart checks group bounds before handing
 * the copy to the host DeliveryMenuActivity. Layout sizes are fractions of the screen width.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartItemGroup;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.utils.DialogHelper;
import com.library.zomato.ordering.views.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ItemSelectionDialogFragment extends DialogFragment implements ItemClickListener{

    /**
     * screenWidth drives the paddings and button heights, e.g. a 1080 px wide screen gives 54 px
     * side padding (1/20) and 27 px vertical padding (1/40).
     */
    int screenWidth, screenHeight;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Working copy made in onCreateDialog; addItemGroups changes its subgroups' selection flags in
     * place, and its display price accumulates the prices of selected options.
     */
    CartItem selectedItem;
    LinearLayout groupsContainer;
    View dialogView;
    TextView totalPriceView;

    /**
     * Running text of the chosen options, built as "group : a, b" parts joined by ", ", e.g. "Size
     * : Large, Extras : Cheese, Olives"; refreshItem empties it before a rebuild so parts are not
     * appended twice.
     */
    String selectedChoices = "";
    private DialogHelper helper;
    /**
     * Stays null until onCreateDialog builds the dialog, and addToCart dismisses it only when it
     * is set.
     */
    AlertDialog dialog = null;
    String currency = "";
    boolean isCurrencySuffix;

    public ItemSelectionDialogFragment(){
        super();
    }

    /**
     * Packs the item, currency and suffix flag into the arguments so onCreateDialog can read them
     * back, including after the framework recreates the fragment.
     */
    public static ItemSelectionDialogFragment newInstance(CartItem selectedItem, String currency, boolean isCurrencySuffix){
        ItemSelectionDialogFragment dialogFragment = new ItemSelectionDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("selectedItem", selectedItem);
        arguments.putString("currency", currency);
        arguments.putBoolean("isCurrencySuffix", isCurrencySuffix);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        activity = getActivity();
        inflater = activity.getLayoutInflater();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        helper = new DialogHelper(this);
        // The argument item is kept unchanged in cartItem and passed to the add-to-cart listener,
        // while selectedItem is a new CartItem built from it with 1 and true, and it is the one
        // the dialog edits.
        final CartItem cartItem = (CartItem) getArguments().getSerializable("selectedItem");
        currency = getArguments().getString("currency", "");
        isCurrencySuffix = getArguments().getBoolean("isCurrencySuffix");
        if(cartItem!= null){
            selectedItem = new CartItem(cartItem, 1, true);
        }
        // The dialog is built only for an item with at least one subgroup; otherwise the dialog
        // field is returned unchanged, which is null on a first call.
        if(selectedItem != null && selectedItem.getSubGroups() != null && selectedItem.getSubGroups().size() > 0) {
            builder = new AlertDialog.Builder(activity, R.style.Dialog);
            dialogView = inflater.inflate(R.layout.ordering_delivery_menu_item_customization, null);
            View totalPriceContainer = dialogView.findViewById(R.id.total_price_container);
            totalPriceContainer.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            // addItemGroups descends only into selected items, so the root must be marked selected
            // before the call below, or no group would be drawn.
            selectedItem.setSelected(true);
            dialogView.findViewById(R.id.delivery_menu_item_container).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            dialogView.findViewById(R.id.delivery_menu_item_groups_container_scroll).setPadding(0,0,0,0);
            TextView name = dialogView.findViewById(R.id.delivery_menu_item_name);
            final TextView description = dialogView.findViewById(R.id.delivery_menu_item_description);
            description.setPadding(0, screenWidth / 160, 0, 0);
            name.setText(selectedItem.getName());
            if (selectedItem.getDescription() != null && selectedItem.getDescription().trim().length() > 0) {
                description.setText(selectedItem.getDescription());
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            groupsContainer = dialogView.findViewById(R.id.delivery_menu_item_groups_container);
            groupsContainer.removeAllViews();
            View variantsDetails = dialogView.findViewById(R.id.delivery_menu_variants_details);
            dialogView.findViewById(R.id.delivery_menu_variants_choice_container).setPadding(screenWidth / 20, screenWidth / 25, screenWidth / 20, screenWidth / 50);
            // Fills the groups container from index 0 and, as a side effect, adds the selected
            // options' prices to selectedItem's display price, which the total below reads.
            addItemGroups(selectedItem, groupsContainer, 0, false);
            TextView price = dialogView.findViewById(R.id.delivery_menu_item_price);

            // The base price row appears only for a positive price; a zero price hides both the
            // value and its label.
            if(selectedItem.getPrice() > 0) {
                price.setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.delivery_menu_item_price_text).setPadding(0, screenWidth / 140, 0, 0);
                dialogView.findViewById(R.id.delivery_menu_item_price_text).setVisibility(View.VISIBLE);
                price.setText(AppUtils.formatPrice(currency, selectedItem.getPrice(), isCurrencySuffix));
                price.setPadding(0, screenWidth/140,0,0);
            }
            else {
                price.setVisibility(View.GONE);
                dialogView.findViewById(R.id.delivery_menu_item_price_text).setVisibility(View.GONE);
            }

            totalPriceView = dialogView.findViewById(R.id.total_price_value);
            // Must run after addItemGroups, since only then does the display price include the
            // selected options.
            totalPriceView.setText(AppUtils.formatPrice(currency, selectedItem.getDisplayPrice(), isCurrencySuffix));

            variantsDetails.setVisibility(View.VISIBLE);
            final View dialogHeader = inflater.inflate(R.layout.ordering_delivery_menu_selection_header, null);
            ViewGroup.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogHeader.setLayoutParams(titleParams);
            dialogHeader.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            TextView dialogTitle = dialogHeader.findViewById(R.id.delivery_menu_group_dialog_title);
            dialogTitle.setText(activity.getResources().getString(R.string.customize_item));
            TextView dialogTitleInfo = dialogHeader.findViewById(R.id.delivery_menu_group_dialog_title_info);
            dialogTitleInfo.setVisibility(View.GONE);
            builder.setCustomTitle(dialogHeader);
            final View addToCart = dialogView.findViewById(R.id.add_item_to_cart_container).findViewById(R.id.add_item_to_cart);
            final View cancel = dialogView.findViewById(R.id.add_item_to_cart_container).findViewById(R.id.cancel_item_selection);
            // Integer math multiplies before dividing: a 1080 px width gives 3240 / 20 = 162 px
            // buttons.
            addToCart.getLayoutParams().height = screenWidth * 3/20;
            cancel.getLayoutParams().height = screenWidth * 3/20;
            // The listener gets the original argument item, not the edited copy held in
            // selectedItem.
            addToCart.setOnClickListener(new AddToCartClickListener(this, cartItem));
            cancel.setOnClickListener(new CancelClickListener(this));
            builder.setView(dialogView);
            // Back presses and outside touches do not close this dialog.
            builder.setCancelable(false);
            dialog = builder.create();
            // The window and its attributes are checked for null before the open and close
            // animation style is set.
            if(dialog.getWindow() != null && dialog.getWindow().getAttributes() != null)
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation_dialog_overshoot;

            return dialog;
        }
        return dialog;
    }

    /**
     * Recursively draws the option groups of an item that is non-null, has a positive id and
     * non-null subgroups, and is selected; any other item returns without drawing. Each group view
     * is inserted at position, which is then incremented, and that group's children are drawn from
     * the index just after it. Because position is an int passed by value, each call keeps its own
     * counter. testVersion is true only when the call comes from refreshItem.
     */
    private void addItemGroups(CartItem selectedItem, ViewGroup groupsContainer, int position, boolean testVersion) {
        if (selectedItem != null && selectedItem.getId() > 0 && selectedItem.getSubGroups() != null && selectedItem.isSelected()) {
            for (CartItemGroup g : selectedItem.getSubGroups()) {
                String groupName = g.getDescription()+" : ";
                View groupView = this.inflater.inflate(R.layout.ordering_delivery_menu_group, null);
                groupView.findViewById(R.id.delivery_menu_group_name_container).setPadding(screenWidth/20, screenWidth/40, screenWidth/20, screenWidth/40);
                // A positive minimum marks the group as required with a trailing " *".
                if (g.getMinCount() > 0) {
                    ((TextView) groupView.findViewById(R.id.delivery_menu_group_name)).setText(g.getDescription() + " *");
                } else {
                    ((TextView) groupView.findViewById(R.id.delivery_menu_group_name)).setText(g.getDescription());
                }
                groupsContainer.addView(groupView, position++);
                if (g.getItems() != null && !g.getItems().isEmpty()) {
                    // Optional groups get no automatic selection; every item is passed to the
                    // recursion, which itself skips unselected ones.
                    if(g.getMinCount() == 0) {
                        for (CartItem item : g.getItems()) {
                            addItemGroups(item, groupsContainer, position, testVersion);
                        }
                    } else {
                        // Counts the items already selected, so the filling below adds only what
                        // is missing to reach the minimum.
                        int childSelection = 0;
                        for (CartItem item : g.getItems()) {
                            if (item.isSelected()) {
                                ++childSelection;
                            }
                        }
                        // Below the minimum, unselected customizable items are marked selected
                        // first, stopping once the minimum is reached.
                        if (childSelection < g.getMinCount()) {
                            for (CartItem item : g.getItems()) {
                                if (item.isCustomizable() && !item.isSelected() && childSelection < g.getMinCount()) {
                                    item.setSelected(true);
                                    ++childSelection;
                                }
                            }
                            // Second pass for a minimum that is still unmet. A sorted clone is
                            // walked so that the group's own list keeps its order, and for each
                            // entry the first unselected item in the group with the same id is
                            // selected. Example: with a minimum of 2, customizable X and
                            // non-customizable Y and Z, and none selected, the first pass selects
                            // X (count 1). This pass then selects whichever of Y and Z comes first
                            // in GroupItemComparator order and stops at 2.
                            if (childSelection < g.getMinCount()) {
                                ArrayList cItems = (ArrayList) g.getItems().clone();
                                Collections.sort(cItems, new GroupItemComparator(this));
                                Iterator itr = cItems.iterator();
                                while(itr.hasNext()) {
                                    CartItem childItem = (CartItem) itr.next();
                                    Iterator innerItr = g.getItems().iterator();
                                    while(innerItr.hasNext()) {
                                        CartItem rItem = (CartItem) innerItr.next();
                                        if (childItem.getId() == rItem.getId() && !rItem.isSelected()) {
                                            rItem.setSelected(true);
                                            ++childSelection;
                                            break;
                                        }
                                    }
                                    // Checked after each entry, so the walk stops as soon as the
                                    // minimum is met; if the entries run out first, the group
                                    // stays below it.
                                    if (g.getMinCount() == childSelection) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Only selected items have their own groups drawn.
                        for (CartItem item : g.getItems()) {
                            if (item.isSelected()) {
                                addItemGroups(item, groupsContainer, position, testVersion);
                            }
                        }
                    }
                    // displayPrice is this group's subtotal, while each selected price is also
                    // added to the field selectedItem rather than the parameter, so nested groups
                    // at every depth feed the one total shown in the dialog. E.g. two selected
                    // options costing 20 and 30 give a subtotal of 50 and raise the total by 50.
                    double displayPrice = 0;
                    String choices = "";
                    for(CartItem item: g.getItems()) {
                        if(item.isSelected()){
                            displayPrice += item.getPrice();
                            this.selectedItem.setDisplayPrice(this.selectedItem.getDisplayPrice() + item.getPrice());
                            // The first name is added bare and later ones after ", ", e.g.
                            // "Cheese, Olives".
                            if(choices.trim().length() < 1){
                                choices += item.getName();
                            } else {
                                choices += ", "+item.getName();
                            }
                        }
                    }

                    TextView groupSelection = groupView.findViewById(R.id.delivery_menu_group_selection);
                    TextView groupSelectionCost = groupView.findViewById(R.id.delivery_menu_group_selection_price);
                    TextView groupSelectionCostText = groupView.findViewById(R.id.delivery_menu_group_cost_text);
                    TextView groupSelectionChangeText = groupView.findViewById(R.id.delivery_menu_group_selection_change);
                    groupSelection.setPadding(0, screenWidth/160, 0, 0);
                    groupSelectionCost.setPadding(screenWidth/80, screenWidth/160, 0, 0);
                    groupSelectionCostText.setPadding(0, screenWidth / 160, 0, 0);
                    if(g.isSelected() && testVersion) {
                        // the change label keeps its layout state
                    }
                    // With nothing selected, the row prompts for a choice and selectedChoices
                    // gains nothing for this group.
                    if (choices.trim().length() > 0) {
                        groupSelection.setText(choices);
                        if(selectedChoices.trim().length() < 1){
                            selectedChoices += groupName+choices;
                        } else {
                            selectedChoices += ", "+groupName+choices;
                        }
                    } else{
                        groupSelection.setText(activity.getResources().getString(R.string.select_your_choice));
                    }

                    // The subtotal and its label appear only when positive, so free options show
                    // no cost.
                    if(displayPrice > 0) {
                        groupSelectionCostText.setVisibility(View.VISIBLE);
                        groupSelectionCost.setVisibility(View.VISIBLE);
                        groupSelectionCost.setText(AppUtils.formatPrice(currency, displayPrice, isCurrencySuffix));
                    }
                    else {
                        groupSelectionCost.setVisibility(View.GONE);
                        groupSelectionCostText.setVisibility(View.GONE);
                    }
                    // Tapping the group hands it to a GroupClickListener built with this fragment.
                    groupView.findViewById(R.id.delivery_menu_group_container).setOnClickListener(new GroupClickListener(this, g));
                }
            }
        }
    }

    /**
     * invalidSelection is true when the add must be refused: the copy's quantity is below 1, or some
     * group is outside its min/max bounds. The host activity must be a DeliveryMenuActivity for
     * the casts below.
     */
    void addToCart(CartItem selectedItem, CartItem selectedItemCopy) {
        boolean invalidSelection = selectedItemCopy.getQuantity() < 1;

        if (!invalidSelection) {
            // The copy's subgroups are iterated without a null check, so they must be non-null
            // once the quantity check passes; the loop stops at the first group outside its
            // bounds.
            Iterator itr = selectedItemCopy.getSubGroups().iterator();
            while(itr.hasNext()) {
                CartItemGroup g = (CartItemGroup) itr.next();
                if(!isGroupSelectionValid(g)){
                    invalidSelection = true;
                    break;
                }
            }
        }
        // An invalid selection leaves the dialog open and the cart untouched, and this method
        // shows no message.
        if (!invalidSelection) {
            AppUtils.log("menu", " itemselection " + selectedItemCopy.getName() + " " + selectedItemCopy.getId() + " " + selectedItemCopy.getSortOrder());
            // The quantity of the item passed in grows by the copy's quantity once the activity has
            // added it; an age-limited dish goes to the age check first and is added on its result.
            if (((DeliveryMenuActivity) activity).addItemToCart(selectedItemCopy, false)) {
                selectedItem.setQuantity(selectedItem.getQuantity() + selectedItemCopy.getQuantity());
                ((DeliveryMenuActivity) activity).updateItemQuantity(selectedItem);
            }
            ((DeliveryMenuActivity) activity).refreshCategoryAdapter();
            // Reached after any valid selection whether or not the activity accepted the item, so
            // the category list is refreshed and the dialog closes in both cases.
            if(dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * A group is valid when its number of selected items lies between min and max, both inclusive:
     * with min 1 and max 2, one or two selections pass, and zero or three fail. The group's item
     * list must be non-null.
     */
    public boolean isGroupSelectionValid(CartItemGroup g) {
        int childSelection = 0;
        for(CartItem item: g.getItems()){
            if(item.isSelected())
                ++childSelection;
        }
        if(childSelection > g.getMaxCount() || childSelection < g.getMinCount())
            return false;
        else
            return  true;
    }

    /**
     * Redraws every group after a selection changes. The views are cleared, the display price is
     * reset to the base price and selectedChoices is emptied before the rebuild, because
     * addItemGroups only adds to them; without the reset each refresh would count the options
     * again. The rebuild also re-applies the automatic selection for groups below their minimum.
     */
    public void refreshItem(){
        groupsContainer.removeAllViews();
        selectedItem.setDisplayPrice(selectedItem.getPrice());
        selectedChoices = "";
        this.addItemGroups(selectedItem, groupsContainer, 0, true);
        totalPriceView.setText(AppUtils.formatPrice(currency, selectedItem.getDisplayPrice(), isCurrencySuffix));
    }

    /**
     * The ItemClickListener callbacks do nothing; this fragment reacts only through the button and
     * group listeners set above.
     */
    @Override
    public void onItemClick(View v, int pos) {

    }

    @Override
    public void onItemAdd(View v, int pos) {

    }

    @Override
    public void onItemRemove(View v, int pos) {

    }
}

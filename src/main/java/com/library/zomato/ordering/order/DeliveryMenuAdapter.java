/*
 * Feeds the expandable list of one menu page: each group is a subsection from the categories list
 * and each child is one of its dishes, with views inflated through the activity's inflater. A
 * child row shows the dish's name, price, description, veg/non-veg marker and in-cart count. It
 * wires the add button to one of three listeners, chosen by whether the activity's cart is enabled
 * and whether the dish has subgroups. Those listeners call back into the activity and then
 * notifyDataSetChanged here, so rows are redrawn from the updated quantities.
 */
package com.library.zomato.ordering.order;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartSubsection;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;

public class DeliveryMenuAdapter extends BaseExpandableListAdapter {
    final DeliveryMenuActivity activity;
    /**
     * When true, rows without a matching veg/non-veg id keep an invisible marker, so their names
     * line up with marked rows; when false, such rows drop the marker.
     */
    boolean showVegIcon = false;
    /**
     * The constructor assigns the caller's list without copying it, so changes to that list appear
     * after the next notifyDataSetChanged.
     */
    ArrayList<CartSubsection> categories;
    StickyHeaderExpandableListView listView;

    public DeliveryMenuAdapter(DeliveryMenuActivity activity, ArrayList categories, StickyHeaderExpandableListView listView, boolean showVegIcon) {
        this.activity = activity;
        this.showVegIcon = showVegIcon;
        this.categories = categories;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so the list shows nothing instead of failing.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which is why hasStableIds() reports false.
        return (long) groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any missing level (null list, out-of-range position, null subsection or null dish list)
        // gives 0 children instead of throwing.
        return categories != null && categories.size() > groupPosition && categories.get(groupPosition) != null
                && categories.get(groupPosition).getDishes() != null
                ? categories.get(groupPosition).getDishes().size()
                : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the count methods, getGroup and getChild check neither bounds nor nulls, so
        // callers must stay within the counts reported above.
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getDishes().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // With zero or one category, a fresh View set to GONE stands in for the header, so a page
        // with a single section shows no heading.
        if (categories != null && categories.size() > 1) {
            if (convertView == null) {
                convertView = activity.inflater.inflate(R.layout.ordering_delivery_menu_category, parent, false);
            }

            TextView categoryName = convertView.findViewById(R.id.delivery_menu_category_name);

            CartSubsection currentElement = categories.get(groupPosition);
            categoryName.setText(currentElement.getName());
        } else {
            convertView = new View(activity);
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // A full row is built only when both positions are in range and the dish list exists; in
        // every other case the empty View at the end is returned.
        if (categories != null && categories.size() > groupPosition
                && categories.get(groupPosition) != null
                && categories.get(groupPosition).getDishes() != null
                && categories.get(groupPosition).getDishes().size() > childPosition) {
            CartItem cartItem = categories.get(groupPosition).getDishes().get(childPosition);

            // A dish is shown only with a non-blank name and a positive getTaxAmount(), the value
            // later formatted into the price text; a tax amount of 0 yields the empty placeholder
            // row.
            if (cartItem != null && cartItem.getName() != null && cartItem.getName().trim().length() > 0 && cartItem.getTaxAmount() > 0) {
                // A recycled view may be a bare placeholder from a skipped row, which has no item
                // container, so it is inflated again instead of being rebound.
                if (convertView == null || convertView.findViewById(R.id.delivery_menu_item_container) == null) {
                    convertView = activity.inflater.inflate(R.layout.ordering_delivery_menu_item_snippet, parent, false);
                }
                TextView nameText = convertView.findViewById(R.id.delivery_menu_item_name);
                TextView priceText = convertView.findViewById(R.id.delivery_menu_item_price);
                TextView descriptionText = convertView.findViewById(R.id.delivery_menu_item_description);
                TextView addText = convertView.findViewById(R.id.delivery_menu_item_add_new);
                // The add button's margins, set just after this lookup, scale with screen width:
                // on a 1080-pixel-wide screen the top margin is 1080/30 = 36 and the right margin
                // is 1080/25 = 43 (integer division).
                TextView itemQuantity = convertView.findViewById(R.id.delivery_menu_item_quantity);

                ((RelativeLayout.LayoutParams) addText.getLayoutParams()).topMargin = activity.screenWidth / 30;
                ((RelativeLayout.LayoutParams) addText.getLayoutParams()).rightMargin = activity.screenWidth / 25;

                SpannableStringBuilder ssb = new SpannableStringBuilder(cartItem.getName());

                boolean isVegOrNonVeg = false;
                // getImageUrl() is read as a comma-separated list of ids. The first "1" or "2"
                // found decides the marker colour: color_green_veg for "1" and color_red_non_veg
                // for "2". So "3,2,1" stops at "2" and gives red. Ids are not trimmed, so "1, 2"
                // matches on "1", while " 2" alone matches nothing.
                if (cartItem.getImageUrl() != null && cartItem.getImageUrl().trim().length() > 0) {
                    String[] vegNonVegIds = cartItem.getImageUrl().split(",");
                    if (vegNonVegIds != null) {
                        for (String vegNonVegId : vegNonVegIds) {
                            if (vegNonVegId.equals("1")) {
                                isVegOrNonVeg = true;
                                ((TextView) convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon)).setTextColor(activity.getResources().getColor(R.color.color_green_veg));
                                break;
                            } else if (vegNonVegId.equals("2")) {
                                isVegOrNonVeg = true;
                                ((TextView) convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon)).setTextColor(activity.getResources().getColor(R.color.color_red_non_veg));
                                break;
                            }
                        }
                    }

                }

                // There are three marker states. A matched id makes it visible with medium top and
                // right padding. Without a match, showVegIcon makes it invisible with right
                // padding only. Otherwise it is GONE.
                if (isVegOrNonVeg) {
                    convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.padding_medium),
                            activity.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0);
                } else if (showVegIcon) {
                    convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.INVISIBLE);
                    convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setPadding(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0);
                } else {
                    convertView.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.GONE);
                }

                nameText.setText(cartItem.getName());
                // When getDiscount() exceeds getTaxAmount(), the price uses the "onwards" template
                // in grey; otherwise it is black.
                if (cartItem.getDiscount() > cartItem.getTaxAmount()) {
                    // For example, a discount of 300 and a tax amount of 250 put the formatted 250
                    // inside price_onwards, while a discount of 250 shows plain 250. Both branches
                    // read the menu's delivery note and priority flag, so deliveryMenuInfo must be
                    // loaded before any row binds.
                    priceText.setText(activity.getResources().
                            getString(R.string.price_onwards, AppUtils.formatCurrency(activity.deliveryMenuInfo.getDeliveryNote(),
                                    cartItem.getTaxAmount(), activity.deliveryMenuInfo.isPriority())));
                    priceText.setTextColor(activity.getResources().getColor(R.color.color_dark_grey));
                } else {
                    priceText.setText(AppUtils.formatCurrency(activity.deliveryMenuInfo.getDeliveryNote(),
                            cartItem.getTaxAmount(), activity.deliveryMenuInfo.isPriority()));
                    priceText.setTextColor(activity.getResources().getColor(R.color.color_black));
                }
                // A null or blank description hides the text view. A shown description sets
                // VISIBLE again, because a recycled view may have been hidden for an earlier row.
                if (cartItem.getDescription() == null
                        || cartItem.getDescription().trim().length() <= 0) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setText(cartItem.getDescription());
                    descriptionText.setVisibility(View.VISIBLE);
                }

                if (cartItem.getQuantity() > 0) {
                    // The count animates only when this view last showed the same dish and its
                    // earlier non-blank text differs from the new count, as when a tap raises the
                    // quantity from 1 to 2. The tag written below holds the id of that earlier
                    // dish. A view recycled from a different dish just takes the new text.
                    if (itemQuantity.getText().toString().trim().length() > 0
                            && !itemQuantity.getText().toString().equals(activity.getResources().getString(R.string.n_in_cart, cartItem.getQuantity()))
                            && itemQuantity.getTag(R.id.item_id_for_view) != null
                            && ((Integer) itemQuantity.getTag(R.id.item_id_for_view)).intValue() == cartItem.getId()) {
                        activity.animationHelper.animateChange(itemQuantity);
                    }
                    itemQuantity.setText(activity.getResources().getString(R.string.n_in_cart, cartItem.getQuantity()));
                    itemQuantity.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the count's space in the row layout.
                    itemQuantity.setVisibility(View.INVISIBLE);
                }

                // The tag is written after the comparison above, so on the next bind it names the
                // dish this view held before.
                itemQuantity.setTag(R.id.item_id_for_view, Integer.valueOf(cartItem.getId()));

                // With the cart disabled, the row itself takes no clicks and every add tap opens
                // the closed-restaurant dialog.
                if (!activity.cartEnabled) {
                    addText.setTextColor(activity.getResources().getColor(R.color.color_dark_grey));
                    addText.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                    convertView.setClickable(false);
                    addText.setOnClickListener(new ClosedRestaurantClickListener(this));
                } else {
                    // A green fill marks a dish already in the cart; a green border marks one that
                    // is not.
                    if (cartItem.getQuantity() > 0) {
                        addText.setTextColor(activity.getResources().getColor(R.color.color_white));
                        addText.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_fill_green);
                    } else {
                        addText.setTextColor(activity.getResources().getColorStateList(R.color.ordersdk_green_font_color_feedback));
                        addText.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                    }
                    // A dish without subgroups is added straight from the add button. A dish with
                    // subgroups shows the customisation marker and opens the selection dialog from
                    // the add button. Its whole row also becomes clickable and forwards taps to
                    // that button.
                    if (cartItem.getSubGroups() == null || cartItem.getSubGroups().isEmpty()) {
                        convertView.setClickable(false);
                        convertView.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.GONE);
                        addText.setOnClickListener(new AddItemClickListener(this, cartItem));
                    } else {
                        convertView.setClickable(true);
                        convertView.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.VISIBLE);
                        addText.setOnClickListener(new ItemSelectionClickListener(this, cartItem));
                        convertView.setOnClickListener(new ForwardClickListener(this, addText));
                    }
                }

                return convertView;
            }
        }
        return new View(activity);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child row is selectable; the add-button and row listeners set above handle all
        // interaction.
        return false;
    }
}

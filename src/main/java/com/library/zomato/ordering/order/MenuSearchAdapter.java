/*
 * Binds menu items that match a search to rows of the delivery menu layout. Each row shows name,
 * price, veg marker, description and cart count. The add button is wired to open the selection
 * dialog, add one unit, or show the closed notice. The activity supplies the inflater, screen
 * width, menu info, cart flag and animation helper. getCount and getView read filteredItems only,
 * so whatever list the filter puts there decides what is shown.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.utils.PriceUtils;

import java.util.ArrayList;

/**
 * Adapter over menu items. Rows come from filteredItems, while allItems keeps the full list that
 * MenuItemFilter searches.
 */
class MenuSearchAdapter extends ArrayAdapter<CartItem>{
    /**
     * Source of the inflater, screenWidth, deliveryMenuInfo, cartEnabled and animationHelper read
     * while binding rows.
     */
    final DeliveryMenuActivity activity;
    private Filter filter;
    public ArrayList<CartItem> filteredItems;
    /**
     * The same list object that was passed to super, so ArrayAdapter's own storage and allItems
     * are one list.
     */
    public ArrayList<CartItem> allItems;
    /**
     * Stays true across query changes too, so once any marker has appeared, rows without one keep
     * the icon's space for the rest of the adapter's life.
     */
    boolean vegIconShown = false;

    /**
     * id is the row layout handed to ArrayAdapter; getView inflates its own snippet layout
     * instead.
     */
    public MenuSearchAdapter(DeliveryMenuActivity activity, Context context, int id,
            ArrayList<CartItem> list) {
        super(context, id, list);
        this.activity = activity;
        this.allItems = list;
        // This is a shallow clone, so replacing filteredItems never touches allItems or the list
        // given to super. The CartItem objects stay shared, so a quantity change shows in both
        // lists.
        this.filteredItems = (ArrayList<CartItem>) list.clone();
    }

    @Override
    public int getCount() {
        // publishResults sets filteredItems straight from results.values, so a null list counts as
        // zero rows.
        return this.filteredItems != null ? this.filteredItems.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Rows index filteredItems, not the list held by super, so getCount and getView must agree
        // on that list.
        CartItem item = this.filteredItems.get(position);

        // An item with no name, or with a tax amount not above zero, gets an empty placeholder
        // View. It keeps its list position but shows nothing.
        if (item == null || item.getName() == null || item.getName().trim().length() <= 0
                || !(item.getTaxAmount() > 0)) {
            // A fresh placeholder is built on each such bind and convertView is ignored.
            view = new View(activity);
        } else {
            // A recycled view is reused only if it holds the item container. The empty placeholder
            // View from the branch above has none, so it forces a fresh inflate.
            if (convertView == null
                    || convertView.findViewById(R.id.delivery_menu_item_container) == null) {
                view = activity.inflater.inflate(
                        R.layout.ordering_delivery_menu_item_snippet,
                        parent, false);
            } else {
                view = convertView;
            }
            // The group separator from the menu layout is always hidden here, because search
            // results form a flat list.
            view.findViewById(R.id.delivery_menu_item_group_seperator).
                    setVisibility(View.GONE);

            TextView name = view.findViewById(R.id.delivery_menu_item_name);
            TextView price = view.findViewById(R.id.delivery_menu_item_price);
            TextView description = view.findViewById(R.id.delivery_menu_item_description);
            TextView addButton = view.findViewById(R.id.delivery_menu_item_add_new);
            TextView inCart = view.findViewById(R.id.delivery_menu_item_quantity);

            ((RelativeLayout.LayoutParams) addButton.getLayoutParams()).topMargin =
                    activity.screenWidth / 30;
            ((RelativeLayout.LayoutParams) addButton.getLayoutParams()).rightMargin =
                    activity.screenWidth / 30;

            // Margins and padding scale with screen width. For example, a 1080 px wide screen
            // gives 36 px button margins and 27 px name padding.
            name.setPadding(0, activity.screenWidth / 40, activity.screenWidth / 40, 0);

            SpannableStringBuilder spannableName;
            spannableName = new SpannableStringBuilder(item.getName());

            // imageUrl is read as a comma-separated list of type codes, and the first recognised
            // code decides the icon colour.
            boolean showVegOrNonVegIcon = false;
            if (item.getImageUrl() != null && item.getImageUrl().trim().length() > 0) {
                String[] types = item.getImageUrl().split(",");
                if (types != null) {
                    // For example, 3,2 skips 3 and colours the icon red, while 1,2 stops at 1 and
                    // shows green. Codes are compared exactly, so a code with a space around it is
                    // not recognised.
                    for (String type : types) {
                        // "1" marks a veg item, "2" a non-veg item
                        if (type.equals("1")) {
                            ((TextView) view.findViewById(R.id.
                                    delivery_menu_item_name_veg_or_non_veg_icon))
                                    .setTextColor(activity.getResources().
                                            getColor(R.color.color_green_veg));
                            showVegOrNonVegIcon = true;
                            break;
                        } else if (type.equals("2")) {
                            ((TextView) view.findViewById(R.id.
                                    delivery_menu_item_name_veg_or_non_veg_icon))
                                    .setTextColor(activity.getResources().
                                            getColor(R.color.color_red_non_veg));
                            showVegOrNonVegIcon = true;
                            break;
                        }
                    }
                }
            }

            // The icon gets the same top and right padding as the name, screenWidth / 40 on each
            // side.
            if (showVegOrNonVegIcon) {
                view.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).
                        setVisibility(View.VISIBLE);
                view.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).
                        setPadding(0, activity.screenWidth / 40, activity.screenWidth / 40, 0);
                // vegIconShown is adapter-wide and is never reset here. Once any row has shown an
                // icon, later rows without one keep its space as INVISIBLE so names line up;
                // before that, they use GONE.
                vegIconShown = true;
            } else {
                if (vegIconShown) {
                    view.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).
                            setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).
                            setPadding(0, 0, activity.screenWidth / 40, 0);
                } else {
                    view.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).
                            setVisibility(View.GONE);
                }
            }

            name.setText(spannableName);
            // A discount above the tax amount switches the price to the "onwards" wording in dark
            // grey; other prices are black.
            if (item.getDiscount() > item.getTaxAmount()) {
                // Both branches show getTaxAmount as the price, formatted with the menu's delivery
                // note and priority flag; only the wording and colour differ. For example, a
                // discount of 300 with a tax amount of 250 shows the onwards text.
                price.setText(activity.getResources().
                        getString(R.string.price_onwards, PriceUtils.formatPrice(activity.deliveryMenuInfo.getDeliveryNote(),
                                Double.valueOf(item.getTaxAmount()),
                                activity.deliveryMenuInfo.isPriority())));
                price.setTextColor(activity.getResources().getColor(R.color.color_dark_grey));
            } else {
                price.setText(PriceUtils.formatPrice(
                        activity.deliveryMenuInfo.getDeliveryNote(),
                        Double.valueOf(item.getTaxAmount()),
                        activity.deliveryMenuInfo.isPriority()));
                price.setTextColor(activity.getResources().getColor(R.color.color_black));
            }
            // A blank or missing description collapses the text with GONE, so the row shrinks.
            if (item.getDescription() != null && item.getDescription().trim().length() > 0) {
                description.setText(item.getDescription());
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            if (item.getQuantity() > 0) {
                // Highlight only when the shown count differs from the new quantity and the tag
                // says this view last showed the same item. This stops a recycled row that showed
                // another item from animating.
                if (inCart.getText().toString().trim().length() > 0
                        && !inCart.getText().toString().equals(activity.getResources()
                        .getString(R.string.n_in_cart, Integer.valueOf(item.getQuantity())))) {
                    // For example, a view tagged with this item's id that showed the text for 2
                    // and now binds quantity 3 animates; the same view rebound for a different
                    // item id does not.
                    if ((inCart.getTag(R.id.item_id_for_view) != null)
                            && ((Integer) (inCart.getTag(R.id.item_id_for_view))).intValue() == item.getId()) {
                        activity.animationHelper.animateHighlight(inCart);
                    }
                }
                // The text is updated only after the comparison above, so the check always sees
                // the previous count.
                inCart.setText(activity.getResources()
                        .getString(R.string.n_in_cart, Integer.valueOf(item.getQuantity())));
                inCart.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the count's space, so the row does not shift when the first unit
                // is added.
                inCart.setVisibility(View.INVISIBLE);
            }
            // The tag is set even at zero quantity, so the next bind can tell whether this view
            // still belongs to this item.
            inCart.setTag(R.id.item_id_for_view, Integer.valueOf(item.getId()));

            // With the cart disabled, the add button shows the closed dialog instead of adding.
            if (!activity.cartEnabled) {
                // The grey styling is set on every bind, because a recycled view may still carry
                // the green styling from an enabled state.
                addButton.setTextColor(activity.getResources().getColor(R.color.color_dark_grey));
                addButton.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                view.setClickable(false);
                addButton.setOnClickListener(new RestaurantClosedClickListener(this));
            } else {
                // A filled green button marks an item already in the cart; a green outline with a
                // colour state list marks one not yet added.
                if (item.getQuantity() > 0) {
                    addButton.setTextColor(activity.getResources().getColor(R.color.color_white));
                    addButton.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_fill_green);
                } else {
                    addButton.setTextColor(activity.getResources().
                            getColorStateList(R.color.ordersdk_green_font_color_feedback));
                    addButton.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                }

                // Items with sub-groups open the selection dialog, and the whole row forwards its
                // clicks to the add button. Other items add one unit per button tap, and the row
                // itself is not clickable.
                if (item.getSubGroups() != null
                        && !item.getSubGroups().isEmpty()) {
                    // A null sub-group list and an empty one are treated the same: both lead to
                    // the one-unit add path.
                    view.findViewById(R.id.delivery_menu_item_customization).
                            setVisibility(View.VISIBLE);
                    // The customisation label's top padding is screenWidth / 160, which is 6 px on
                    // a 1080 px screen after integer division.
                    view.findViewById(R.id.delivery_menu_item_customization).
                            setPadding(0, activity.screenWidth / 160, 0, 0);
                    view.setClickable(true);
                    // Each bind creates fresh listeners that hold the current item, so a recycled
                    // row never acts on the item it showed before.
                    addButton.setOnClickListener(new SearchItemSelectionClickListener(this, item));
                    view.setOnClickListener(new PerformClickListener(this, addButton));
                } else {
                    view.findViewById(R.id.delivery_menu_item_customization).
                            setVisibility(View.GONE);
                    view.setClickable(false);
                    addButton.setOnClickListener(new SearchAddItemClickListener(this, item));
                }
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused afterwards.
        if (filter == null){
            filter = new MenuItemFilter(this);
        }
        return filter;
    }
}

/*
 * Feeds the cart's expandable list from CartGroup objects, which read their lines from the
 * activity's cart on every call, so notifyDataSetChanged is enough to show changes. Each group
 * view is an empty, hidden View, so only child rows appear. Dish rows get minus and plus buttons
 * wired to CartLineClickListener. Subtotal rows show the cart_subtotal label. All prices are
 * formatted with the activity's deliveryMenuInfo.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;

/**
 * The open cart: one row per dish line, with its choices and buttons to change its quantity,
 * then the subtotal. Groups have no headers.
 */
class CartAdapter extends BaseExpandableListAdapter {
    final DeliveryMenuActivity activity;
    final ArrayList<CartGroup> groups;
    final StickyHeaderExpandableListView listView;

    CartAdapter(DeliveryMenuActivity activity, ArrayList<CartGroup> groups, StickyHeaderExpandableListView listView) {
        this.activity = activity;
        this.groups = groups;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Asks the group for its items each time, so counts follow the current cart without
        // rebuilding the groups.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not tie a row to a line
        // across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Creates a new hidden View on every call and ignores convertView, since there is nothing
        // worth reusing.
        View view = new View(activity);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are recycled between the dish and subtotal groups, so every field that differs
        // between the two kinds is set again below.
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.ordering_cart_item, parent, false);
        }
        OrderItem line = (OrderItem) getChild(groupPosition, childPosition);
        // Type 0 is the dish group; any other type is treated as the subtotal.
        boolean dish = groups.get(groupPosition).type == 0;
        TextView name = convertView.findViewById(R.id.delivery_menu_item_name);
        TextView choices = convertView.findViewById(R.id.delivery_menu_item_description);
        int controls = dish ? View.VISIBLE : View.GONE;
        convertView.findViewById(R.id.cart_item_minus).setVisibility(controls);
        convertView.findViewById(R.id.cart_item_plus).setVisibility(controls);
        convertView.findViewById(R.id.delivery_menu_item_quantity).setVisibility(controls);
        if (dish) {
            name.setText(line.getItem_name());
            choices.setText(line.getChoice_text());
            // The choices line is hidden when its text is null or empty, so a plain dish takes a
            // single line.
            choices.setVisibility(line.getChoice_text() != null && line.getChoice_text().length() > 0 ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.delivery_menu_item_quantity)).setText(String.valueOf(line.getQuantity()));
            // New listeners bind the row's current line each time; op 0 removes one, op 1 adds
            // one.
            convertView.findViewById(R.id.cart_item_minus).setOnClickListener(new CartLineClickListener(this, line, 0));
            convertView.findViewById(R.id.cart_item_plus).setOnClickListener(new CartLineClickListener(this, line, 1));
        } else {
            // The subtotal row has no quantity controls; the price set below then shows the line's
            // total cost.
            name.setText(R.string.cart_subtotal);
            choices.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.delivery_menu_item_price)).setText(AppUtils.formatPrice(
                activity.deliveryMenuInfo.getDeliveryNote(), line.getTotal_cost(), activity.deliveryMenuInfo.isPriority()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows can't be selected; changes happen only through the plus and minus buttons.
        return false;
    }
}

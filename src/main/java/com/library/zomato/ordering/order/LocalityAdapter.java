package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.library.zomato.ordering.data.MenuOption;

import java.util.List;

/**
 * Dropdown rows of the partner address form: one name per city or locality.
 */
class LocalityAdapter extends ArrayAdapter<MenuOption> {

    final DominosAddUserAddressFragment fragment;

    LocalityAdapter(DominosAddUserAddressFragment fragment, Context context, int layout, List options) {
        super(context, layout, options);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}

/*
 * Holds one section of the locality suggestion list: a heading, its DeliveryLocation entries, a
 * numeric id and a selected flag that greys its rows. The adapter and listeners read the id to
 * tell sections apart: 1 marks the section the filter refills, and 2 marks the one formatted as a
 * locality in city mode.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.data.DeliveryLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSearchState implements Serializable {

    String address;
    /**
     * The list is kept by reference, not copied, so a list passed to setSuggestions and later
     * changed elsewhere shows those changes here.
     */
    ArrayList<DeliveryLocation> suggestions;
    int addressId;
    boolean selected;

    final AddUserAddressFragment fragment;

    public AddressSearchState(AddUserAddressFragment fragment) {
        this.fragment = fragment;
        this.address = "";
        suggestions = new ArrayList<DeliveryLocation>();
        this.addressId = 0;
        this.selected = false;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<DeliveryLocation> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(ArrayList<DeliveryLocation> suggestions) {
        this.suggestions = suggestions;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

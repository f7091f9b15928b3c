/*
 * Feeds restaurant search results, grouped into sections, to a sticky-header expandable list.
 * Every section header renders as an invisible view, so only restaurant rows appear. Each row is
 * built in getChildView from a RestaurantSummary and given a RestaurantClickListener that opens it
 * through the fragment. allRestaurants holds every restaurant across sections in order, and
 * displayedRestaurants is the copy that RestaurantClickListener checks before opening. A row's
 * layout depends on the fragment's service mode, image size and screen width.
 */
package com.library.zomato.ordering.order;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.AddressLines;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.ui.ZRatingBar;
import com.library.zomato.ordering.ui.ZRatingView;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.views.RoundedImageView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;

class RestaurantListAdapter extends BaseExpandableListAdapter {
    final RestaurantSearchFragment fragment;
    /**
     * Starts empty, but the constructor replaces it with the caller's list. getChild, getGroup and
     * getGroupCount read it without null checks, while getChildView and getChildrenCount guard
     * against nulls and short lists.
     */
    ArrayList<RestaurantSection> groups = new ArrayList();
    public ArrayList<RestaurantSummary> allRestaurants = new ArrayList();
    public ArrayList<RestaurantSummary> displayedRestaurants = new ArrayList();
    StickyHeaderExpandableListView listView;
    /**
     * Colors are resolved once in the constructor rather than on every row bind; midGreyColor
     * tints the cuisines line.
     */
    int darkGreyColor;
    int midGreyColor;

    /**
     * Keeps the caller's list itself rather than a copy. Every section and its restaurant list
     * must be non-null here, since they are flattened into allRestaurants in group order.
     * displayedRestaurants starts as a shallow copy, so filtering it leaves allRestaurants intact
     * while both lists share the same RestaurantSummary objects.
     */
    public RestaurantListAdapter(RestaurantSearchFragment fragment, ArrayList groups, StickyHeaderExpandableListView listView) {
        this.fragment = fragment;
        this.groups = groups;
        this.listView = listView;
        for (RestaurantSection section : this.groups) {
            allRestaurants.addAll(section.getRestaurants());
        }
        displayedRestaurants = (ArrayList<RestaurantSummary>) allRestaurants.clone();
        darkGreyColor = fragment.getResources().getColor(R.color.color_dark_grey);
        midGreyColor = fragment.getResources().getColor(R.color.color_mid_grey);
    }

    /**
     * Indexes straight into the section's list, so an out-of-range position throws
     * IndexOutOfBoundsException instead of returning null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getRestaurants().get(childPosition);
    }

    /**
     * Ids are just positions, which is why hasStableIds reports false: the same id can name a
     * different restaurant after the lists change.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Rows are not selectable through the list; taps reach the row's own RestaurantClickListener
     * instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds or refreshes one restaurant row; a position the groups cannot supply yields a hidden
     * empty view rather than an exception.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (groups == null || groups.size() <= groupPosition || groups.get(groupPosition) == null || groups.get(groupPosition).getRestaurants() == null || groups.get(groupPosition).getRestaurants().size() <= childPosition) {
            View emptyView = new View(fragment.activity);
            emptyView.setVisibility(View.GONE);
            return emptyView;
        }
        try {
            // convertView may be a row last used for another restaurant, and a layout is inflated
            // only when it is null, so the code below resets each view it fills rather than
            // assuming a fresh layout.
            if (convertView == null) {
                LayoutInflater inflater = fragment.inflater;
                convertView = inflater.inflate(R.layout.ordering_restaurant_snippet, null);
            }
            // A recycled row may have been hidden by the else branch at the bottom, so it is made
            // visible again first.
            if (!(convertView.getVisibility() == View.VISIBLE))
                convertView.setVisibility(View.VISIBLE);
            final RestaurantSummary restaurant = groups.get(groupPosition).getRestaurants().get(childPosition);
            // The row is filled only for a positive id or partner flag 1. Otherwise the row is hidden, so
            // a recycled one shows nothing of its previous restaurant.
            if (restaurant != null && restaurant.getId() > 0 || (restaurant != null && restaurant.getPartnerFlag() == 1)) {
                TextView restaurantName = convertView.findViewById(R.id.restaurant_name);
                TextView restaurantLocality = convertView.findViewById(R.id.restaurant_locality);
                TextView restaurantCuisines = convertView.findViewById(R.id.restaurant_cuisines);
                ZRatingView restaurantRating = convertView.findViewById(R.id.restaurant_rating);
                TextView restaurantDishes = convertView.findViewById(R.id.restaurant_dishes);
                TextView restaurantServes = convertView.findViewById(R.id.serves_restaurant_dishes);
                restaurantName.setText(restaurant.getName());
                restaurantLocality.setText(restaurant.getLocality());
                final TextView minOrder = convertView.findViewById(R.id.restaurant_min_order);
                final TextView pickupTime = convertView.findViewById(R.id.pickup_time);
                final ViewGroup imageContainer = convertView.findViewById(R.id.restaurant_image_container);
                // Both the container and the image are forced to a square of the fragment's
                // imageSize.
                imageContainer.getLayoutParams().width = fragment.imageSize;
                imageContainer.getLayoutParams().height = fragment.imageSize;
                convertView.findViewById(R.id.restaurant_image_progress_bar).setVisibility(View.GONE);
                RoundedImageView restaurantImage = convertView.findViewById(R.id.restaurant_image);
                restaurantImage.getLayoutParams().width = fragment.imageSize;
                restaurantImage.getLayoutParams().height = fragment.imageSize;
                restaurantImage.setLayoutWidth(fragment.imageSize);
                restaurantImage.setLayoutHeight(fragment.imageSize);
                restaurantImage.setOval(false);
                restaurantImage.setType(2);
                // The old bitmap and tag are cleared first, so a recycled row with no thumb URL
                // shows no image and carries an empty tag.
                restaurantImage.setImageBitmap(null);
                restaurantImage.setTag("");
                if (restaurant.getThumbUrl() != null && restaurant.getThumbUrl().length() > 0) {
                    restaurantImage.setTag(restaurant.getThumbUrl());
                    // The requested size is a sixth of the screen width on both sides, for example
                    // 180 by 180 when screenWidth is 1080.
                    fragment.loadImage(restaurant.getThumbUrl(), null, restaurantImage, "photos", fragment.screenWidth / 6, fragment.screenWidth / 6, false);
                }
                TextView offerTextView = convertView.findViewById(R.id.offer_text);
                AddressLines offer = restaurant.getDeliveryOffer();
                // Any non-empty first offer line shows the same fixed offers text; the offer's own
                // wording is not displayed.
                if (offer != null && offer.getLine1() != null && !"".equals(offer.getLine1())) {
                    offerTextView.setVisibility(View.VISIBLE);
                    offerTextView.setText(fragment.getString(R.string.offers_discounts));
                } else {
                    offerTextView.setVisibility(View.GONE);
                }
                LinearLayout specialOfferContainer = convertView.findViewById(R.id.specialOfferContainer);
                // The special offer block is hidden on every row.
                specialOfferContainer.setVisibility(View.GONE);

                if (restaurant.getAverageCostForTwo() != null && restaurant.getAverageCostForTwo().trim().length() > 0) {
                    TextView costForTwo = convertView.findViewById(R.id.cost_for_two_amount);
                    // The cost string is parsed with Double.valueOf, so "450" passes 450.0 to
                    // formatCurrency with the restaurant's currency and suffix. Text that is not a
                    // number throws NumberFormatException, which the catch at the end turns into a
                    // hidden row.
                    costForTwo.setText(AppUtils.formatCurrency(restaurant.getCurrency(), Double.valueOf(restaurant.getAverageCostForTwo()), restaurant.getCurrencySuffix()));
                    convertView.findViewById(R.id.cft_info_container).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.cft_info_container).setVisibility(View.GONE);
                }
                if (restaurant.getCuisines() != null && !restaurant.getCuisines().equals("")) {
                    restaurantCuisines.setText(restaurant.getCuisines());
                    restaurantCuisines.setVisibility(View.VISIBLE);
                } else {
                    restaurantCuisines.setVisibility(View.GONE);
                }
                restaurantCuisines.setTextColor(midGreyColor);
                // The rating view is shown on every filled row, with the aggregate rating and a
                // background of the restaurant's rating color.
                restaurantRating.setVisibility(View.VISIBLE);
                restaurantRating.setRating(restaurant.getAggregateRating());
                restaurantRating.setBackgroundColor(restaurant.getRatingColor());
                final ZRatingBar deliveryExpRating = convertView.findViewById(R.id.delivery_exp_rating);

                // Partner flag 1 rows hide the delivery experience rating; all other rows show it with
                // its vote count.
                if (restaurant.getPartnerFlag() == 1) {
                    convertView.findViewById(R.id.delivery_exp_text).setVisibility(View.GONE);
                    deliveryExpRating.setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.delivery_exp_text).setVisibility(View.VISIBLE);
                    deliveryExpRating.setVisibility(View.VISIBLE);
                    deliveryExpRating.setRating(restaurant.getDeliveryRating(), restaurant.getDeliveryRatingVotes());
                }

                // The payment strip needs both flags, online payment accepted and the text
                // enabled; if either is false, the strip is hidden.
                if (restaurant.isOnlinePaymentAccepted() && restaurant.isShowOnlinePaymentText()) {
                    TextView sampleCardText = convertView.findViewById(R.id.payment_info_container).findViewById(R.id.custom_textview);
                    sampleCardText.setText(fragment.getResources().getString(R.string.accept_online_payments));
                    ImageView sampleCard = convertView.findViewById(R.id.payment_info_container).findViewById(R.id.custom_imageview);
                    sampleCard.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.sample_card));
                    convertView.findViewById(R.id.payment_info_container).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.payment_info_container).setVisibility(View.GONE);
                }
                // Picks the service mode: a non-blank selectedMode when modeIndex is 1, otherwise
                // a non-blank defaultMode, otherwise an empty string. For example, modeIndex 0
                // with defaultMode "Pickup" gives "Pickup", which the case-insensitive checks
                // below treat as pickup.
                String serviceMode = "";
                if (fragment.modeIndex == 1 && fragment.selectedMode != null && fragment.selectedMode.trim().length() > 0) {
                    serviceMode = fragment.selectedMode;
                } else if (fragment.defaultMode != null && fragment.defaultMode.trim().length() > 0) {
                    serviceMode = fragment.defaultMode;
                }
                // Only the time view of the matching mode has its visibility set; with an empty or
                // unknown mode, neither the delivery nor the pickup time view is changed on this
                // bind.
                if (serviceMode.equalsIgnoreCase("delivery")) {
                    if (restaurant.getAverageDeliveryTime() > 0) {
                        convertView.findViewById(R.id.restaurant_estimated_delivery).setVisibility(View.VISIBLE);
                        int deliveryTime = (int) restaurant.getAverageDeliveryTime();
                        TextView deliveryTimeText = convertView.findViewById(R.id.restaurant_estimated_delivery);
                        // The text is the delivers_in string, the whole minutes, then the min
                        // string, joined by spaces.
                        deliveryTimeText.setText(fragment.getResources().getString(R.string.delivers_in) + " " + deliveryTime + " " + fragment.getResources().getString(R.string.min));
                    } else {
                        convertView.findViewById(R.id.restaurant_estimated_delivery).setVisibility(View.GONE);
                    }
                } else if (serviceMode.equalsIgnoreCase("pickup")) {
                    if (restaurant.getAveragePickupTime() > 0) {
                        convertView.findViewById(R.id.pickup_time).setVisibility(View.VISIBLE);
                        int pickTime = (int) restaurant.getAveragePickupTime();
                        pickupTime.setText(fragment.getResources().getString(R.string.pickup_available_in) + " " + pickTime + " " + fragment.getResources().getString(R.string.min));
                    } else {
                        convertView.findViewById(R.id.pickup_time).setVisibility(View.GONE);
                    }
                }

                // A minimum order of 0 or less hides the whole minimum order container.
                if (restaurant.getMinOrder() > 0) {
                    convertView.findViewById(R.id.min_order_container).setVisibility(View.VISIBLE);
                    minOrder.setText(AppUtils.formatCurrency(restaurant.getCurrency(), Double.valueOf(restaurant.getMinOrder()), restaurant.getCurrencySuffix()) + " " + fragment.getResources().getString(R.string.min_order_short));
                } else {
                    convertView.findViewById(R.id.min_order_container).setVisibility(View.GONE);
                }

                if (restaurant.getHighlightDish() != null && restaurant.getHighlightDish().trim().length() > 0) {
                    restaurantDishes.setVisibility(View.VISIBLE);
                    restaurantServes.setVisibility(View.VISIBLE);
                    restaurantServes.setText(fragment.activity.getResources().getString(R.string.serves) + " - ");
                    // The highlight dish is rendered as HTML, so tags in it are interpreted rather
                    // than shown as text.
                    restaurantDishes.setText(Html.fromHtml(restaurant.getHighlightDish()));
                } else {
                    restaurantDishes.setVisibility(View.GONE);
                    restaurantServes.setVisibility(View.GONE);
                }
                // The last restaurant of each section hides its bottom separator; for example, in
                // a section of 5, child 4 has none.
                if (childPosition == groups.get(groupPosition).getRestaurants().size() - 1) {
                    convertView.findViewById(R.id.bottom_separator).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.bottom_separator).setVisibility(View.VISIBLE);
                }
                // A new listener is attached on each bind, so a recycled row opens the restaurant
                // it now shows; childPosition is the index within this section, not across all
                // sections.
                convertView.setOnClickListener(new RestaurantClickListener(this, restaurant, childPosition));
            } else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden placeholder when the row could not be built
        View emptyView = new View(fragment.activity);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a missing section, a null section or a null restaurant list, matching the
        // guard in getChildView.
        if (groups != null && groups.size() > groupPosition && groups.get(groupPosition) != null && groups.get(groupPosition).getRestaurants() != null) {
            return groups.get(groupPosition).getRestaurants().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Section headers are never drawn: each group yields a fresh hidden view, so the sections show
     * as one unbroken run of restaurant rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View emptyView = new View(fragment.activity);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }
}

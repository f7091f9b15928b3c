/*
 * Shows the restaurant's name and locality, taken from the fragment arguments, under the
 * review-address title. The proceed button opens PaymentDetailsFragment through the host, which
 * must be a ZFragmentContainerActivity, with these arguments minus the selected address.
 */
package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;

/**
 * Pickup: shows where the restaurant is, then goes on to the payment details with no address.
 */
public class PickupDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordering_pickup_details, container, false);
        getActivity().setTitle(R.string.proceed_review_restaurant_address);
        ((TextView) view.findViewById(R.id.restaurant_name)).setText(getArguments().getString("res_name"));
        ((TextView) view.findViewById(R.id.restaurant_locality)).setText(getArguments().getString("res_address"));
        view.findViewById(R.id.proceed_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are copied, not edited, so this fragment keeps its own
                // selectedAddress if the user comes back to it.
                Bundle args = new Bundle(getArguments());
                // Removing a key that is absent does nothing, so this works whether or not an
                // address was ever chosen.
                args.remove("selectedAddress");
                ((ZFragmentContainerActivity) getActivity()).showFragment(new PaymentDetailsFragment(), args, "PaymentDetails");
            }
        });
        return view;
    }
}

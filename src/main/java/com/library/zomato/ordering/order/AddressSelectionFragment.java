/*
 * Shows the delivery addresses saved for the restaurant in the res_id argument and passes the
 * chosen one on. onActivityCreated sets up the pickup row and the add-address button, then starts
 * AddressesTask, which fills address_list with one tappable row per address. A tapped row and an
 * address returned by the add-address screen both go through selectAddress, which copies this
 * fragment's arguments and shows PaymentDetailsFragment. The pickup row shows
 * PickupDetailsFragment with the arguments unchanged.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.AppUtils;

/**
 * Lists the user's saved addresses for the restaurant; a picked one (or one just added) goes on to
 * the payment details. "Pickup" goes to the pickup details instead.
 */
public class AddressSelectionFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to recognise the add-address screen's answer;
     * results with any other code are ignored.
     */
    static final int ADD_ADDRESS_REQUEST = 111;
    /**
     * Set from getView() in onActivityCreated; AddressesTask reads it when the list arrives.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_address_selection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        getActivity().setTitle(R.string.proceed_select_delivery_address);
        // If the has_pickup_mode argument is missing it reads as false, so the row is hidden.
        rootView.findViewById(R.id.pickup_option).setVisibility(getArguments().getBoolean("has_pickup_mode") ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.pickup_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ZFragmentContainerActivity) getActivity()).showFragment(new PickupDetailsFragment(), getArguments(), null);
            }
        });
        rootView.findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-address form opens in a new container activity. The AddAddressFragment
                // extra selects that form, and res_id passes the restaurant to it.
                Intent intent = new Intent(getActivity(), ZFragmentContainerActivity.class);
                intent.putExtra("AddAddressFragment", true);
                intent.putExtra("res_id", getArguments().getInt("res_id"));
                startActivityForResult(intent, ADD_ADDRESS_REQUEST);
            }
        });
        // Runs on the thread pool so the fetch does not wait behind other AsyncTasks on the
        // default serial executor.
        new AddressesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result whose address extra is an Address2 is used; a cancel or a missing
        // extra leaves the list as it is.
        if (requestCode == ADD_ADDRESS_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("address") instanceof Address2)
            selectAddress((Address2) data.getSerializableExtra("address"));
    }

    final void selectAddress(Address2 address) {
        // Works on a copy so the bundle this fragment was given stays unchanged.
        Bundle args = new Bundle(getArguments());
        // The AddressSelectionFragment key is not passed on to the payment screen.
        args.remove("AddressSelectionFragment");
        // The payment screen receives the address both as its id and as the whole object.
        args.putInt("addressId", address.getId());
        args.putSerializable("selectedAddress", address);
        ((ZFragmentContainerActivity) getActivity()).showFragment(new PaymentDetailsFragment(), args, "PaymentDetails");
    }

    class AddressesTask extends AsyncTask<Void, Void, OrderPrerequisites> {
        @Override
        protected OrderPrerequisites doInBackground(Void... params) {
            String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id="
                    + getArguments().getInt("res_id") + AppUtils.getUrlParams(getActivity());
            // The cached fetch result is cast to OrderPrerequisites; a null result reaches
            // onPostExecute as null.
            return (OrderPrerequisites) ApiCache.fetch(url, "ORDER_PREREQUISITES", -1);
        }

        @Override
        protected void onPostExecute(OrderPrerequisites prerequisites) {
            // The fragment may have been removed while the request ran. Its views and activity
            // can't be used then, so the result is dropped.
            if (!isAdded())
                return;
            // The spinner is hidden before the null check, so a failed load shows an empty list
            // instead of a spinner that never stops.
            rootView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            LinearLayout list = rootView.findViewById(R.id.address_list);
            if (prerequisites == null || prerequisites.getUser() == null)
                return;
            // Each row's listener captures its own final address, so a tap selects that row's
            // address and not the loop's last one.
            for (final Address2 address : prerequisites.getUser().getAddresses()) {
                // Inflated with the list as parent but not attached, so the row gets the list's
                // layout params and is added explicitly further down.
                TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.ordering_cuisines_locality_list, list, false);
                row.setText(address.getAlias() + "\n" + address.getAddress());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAddress(address);
                    }
                });
                list.addView(row);
            }
        }
    }
}

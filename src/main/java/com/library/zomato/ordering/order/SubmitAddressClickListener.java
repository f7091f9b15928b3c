/*
 * Validates the address form on submit and, if every required field passes, saves it with
 * AddAddressTask on the shared thread-pool executor.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

class SubmitAddressClickListener implements View.OnClickListener {

    final DominosAddUserAddressFragment fragment;

    SubmitAddressClickListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.beforeSubmit();
        String mobile = fragment.mobileInput.getText().toString().trim();
        String name = fragment.nameInput.getText().toString().trim();
        String address = fragment.addressInput.getText().toString().trim();
        String line2 = fragment.addressLine2Input.getText().toString().trim();

        // Checks do not return early, so every failing field shows its error at once.
        boolean isValid = true;

        if ("".equals(address.trim())) {
            fragment.addressInput.setError("required");
            isValid = false;
        }

        if (line2 == null) {
            line2 = "";
        }

        if (line2.trim().equals("")) {
            fragment.addressLine2Input.setError("required");
            isValid = false;
        }

        // The city counts only with an id of at least 1 and a non-blank name, both set when a city
        // is picked from the dropdown.
        if (fragment.cityId < 1 || fragment.cityName.trim().length() < 1) {
            fragment.cityInput.setError("required");
            isValid = false;
        }

        // Locality is required only while its field is visible; after a city change its id is 0
        // until a locality is picked.
        if (fragment.localityInput.getVisibility() == View.VISIBLE
                && (fragment.localityId < 1 ||
                fragment.localityName.trim().length() < 1)) {
            fragment.localityInput.setError("required");
            isValid = false;
        }

        if (isValid) {
            // Mobile and name are trimmed and passed on without any check here.
            new AddAddressTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, line2,
                    mobile, name);
        }
    }
}

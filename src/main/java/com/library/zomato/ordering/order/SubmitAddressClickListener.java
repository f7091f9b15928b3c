package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

class SubmitAddressClickListener implements View.OnClickListener {

    final DominosAddUserAddressFragment parent;

    SubmitAddressClickListener(DominosAddUserAddressFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View whatever) {
        // beforeSubmit runs before any input is read.
        parent.beforeSubmit();
        String mobile = parent.mobileInput.getText().toString().trim();
        String name = parent.nameInput.getText().toString().trim();
        String address = parent.addressInput.getText().toString().trim();
        String line2 = parent.addressLine2Input.getText().toString().trim();

        // Every check runs even after one fails, so all missing fields are marked at once. The
        // task starts only if all of them pass.
        boolean isValid = true;

        if ("".equals(address.trim())) {
            parent.addressInput.setError("required");
            isValid = false;
        }

        if (line2 == null) {
            line2 = "";
        }

        if (line2.trim().equals("")) {
            parent.addressLine2Input.setError("required");
            isValid = false;
        }

        // A city needs both a positive id and a non-blank name. Both are set only by
        // CityItemClickListener.
        if (parent.cityId < 1 || parent.cityName.trim().length() < 1) {
            parent.cityInput.setError("required");
            isValid = false;
        }

        // Locality is required only while its input is visible, that is, when the chosen city has
        // localities.
        if (parent.localityInput.getVisibility() == View.VISIBLE
                && (parent.localityId < 1 ||
                parent.localityName.trim().length() < 1)) {
            parent.localityInput.setError("required");
            isValid = false;
        }

        if (isValid) {
            // Arguments go in the order address, line2, mobile, name. The thread pool executor
            // runs the task in parallel instead of on the serial default executor.
            new AddAddressTask(parent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, line2,
                    mobile, name);
        }
    }
}

/*
 * Checks the add-address form when its button is tapped. If the address, alias and locality are
 * all set and no upload is running, it starts an UploadAddressTask with the address, alias and
 * instructions as arguments, in that order.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {

    final AddUserAddressFragment fragment;

    AddAddressClickListener(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.refreshFields();

        // Every check runs before the decision, so each empty field gets its error marker in one
        // tap.
        boolean hasErrors = false;
        String addr = fragment.addressField.getText().toString();
        String alias = fragment.aliasField.getText().toString();
        String note = fragment.instructionsField.getText().toString();
        if (addr.trim().equals("")) {
            fragment.addressField.setError("required");
            hasErrors = true;
        }
        if (note == null) {
            note = "";
        }
        if (alias.trim().equals("")) {
            fragment.aliasField.setError("required");
            hasErrors = true;
        }
        if (fragment.subzoneId < 1 || fragment.localityName.trim().length() < 1) {
            fragment.localityField.setError("required");
            hasErrors = true;
        }
        // The uploading flag is set in the task's onPreExecute, so a second tap cannot start a
        // duplicate upload.
        if (!hasErrors && !fragment.uploading) {
            new UploadAddressTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addr, alias, note);
        }

    }

}

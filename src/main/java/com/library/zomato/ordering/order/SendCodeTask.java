/*
 * Runs one of two phone verification requests, chosen by the number of string arguments: two send
 * a code, three check one. doInBackground posts the phone, the country id and an optional code,
 * with the app's URL parameters, and parses a CheckoutResponse; any failure gives null.
 * onPostExecute drops the result if the fragment is detached and shows the server message or a
 * generic error on failure. After a successful send it asks for the code and starts a new
 * three-argument task.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.CheckoutResponse;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Args (phone, countryId): has the server send a code to the phone, then asks for it.
 * Args (phone, countryId, code): checks the code; once it matches, the prerequisites are fetched
 * again and the verified user completes the verification.
 */
class SendCodeTask extends AsyncTask<String, Void, CheckoutResponse> {

    final PhoneVerificationFragment fragment;
    /**
     * Saved in doInBackground so that onPostExecute, back on the main thread, can tell which step
     * ran and reuse the phone and country id.
     */
    String[] args;

    SendCodeTask(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected CheckoutResponse doInBackground(String... args) {
        this.args = args;
        // Two arguments select send_code.xml and three select verify_code.xml. The query string
        // carries the app's URL parameters, while the phone, country and code go in the POST body.
        String url = OrderSDK.getInstance().getApi_server() + (args.length > 2 ? "order/phone/verify_code.xml?" : "order/phone/send_code.xml?")
                + AppUtils.getUrlParams(fragment.activity);
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("phone", args[0]));
            params.add(new BasicNameValuePair("country_id", args[1]));
            if (args.length > 2)
                params.add(new BasicNameValuePair("code", args[2]));
            return OrderingResponseParser.readCheckoutResponse(AppUtils.getResponseStream(RequestSender.sendPost(url, params, fragment.activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(CheckoutResponse response) {
        // Nothing is shown once the fragment is no longer added.
        if (!fragment.isAdded())
            return;
        // Only a status of exactly "success" counts. A failed response shows its own message if it
        // has one, otherwise the try-again string.
        if (response == null || !"success".equals(response.getStatus())) {
            Toast.makeText(fragment.activity, response != null && response.getMessage() != null ? response.getMessage()
                    : fragment.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        // Verified or not, the user's state is fetched again when the screen comes back.
        fragment.pendingCountryFetch = true;
        // A verified code ends here, and FetchPrerequisitesTask takes over with the same fragment.
        if (args.length > 2) {
            new FetchPrerequisitesTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        // The input accepts digits only, and the code is trimmed before it becomes the third
        // argument.
        final EditText codeInput = new EditText(fragment.activity);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(fragment.activity)
                .setTitle(R.string.enter_code)
                .setView(codeInput)
                .setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new task is needed because an AsyncTask instance runs only once; it
                        // reuses this task's phone and country id.
                        new SendCodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                args[0], args[1], codeInput.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}

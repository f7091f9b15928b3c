/*
 * doInBackground posts the form fields with the fragment's city, locality and restaurant ids,
 * parses the XML reply, stores auth_key, and builds an Address2. onPostExecute, on the main
 * thread, either shows an error toast or starts DeliveryMenuActivity with that address and closes
 * the container. A null result is the only failure signal, whether from a non-success status or
 * from an exception.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stores the partner form's address (args: address, line 2, mobile, name) among the user's
 * addresses, then opens the restaurant's menu for it.
 */
class AddAddressTask extends AsyncTask<String, Void, Address2> {

    final DominosAddUserAddressFragment fragment;
    /**
     * Holds the server's error text. It is written on the worker thread when the status is not
     * success and read by onPostExecute. It stays null after an exception, which gives the generic
     * error toast.
     */
    String message;

    AddAddressTask(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Address2 doInBackground(String... args) {
        String url = OrderSDK.getInstance().getApi_server() + "order/dominos/add_user_address.xml?" + AppUtils.getUrlParams(fragment.activity);
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("address", args[0]));
            params.add(new BasicNameValuePair("address_line2", args[1]));
            params.add(new BasicNameValuePair("mobile", args[2]));
            params.add(new BasicNameValuePair("name", args[3]));
            params.add(new BasicNameValuePair("city_id", "" + fragment.cityId));
            params.add(new BasicNameValuePair("locality_id", "" + fragment.localityId));
            params.add(new BasicNameValuePair("res_id", "" + fragment.restaurantId));
            Element reply = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(AppUtils.getResponseStream(RequestSender.sendPost(url, params, fragment.activity))).getDocumentElement();
            // A missing status element makes item(0) null and throws. The catch then turns this
            // into the generic failure rather than a server message.
            if (!"success".equals(reply.getElementsByTagName("status").item(0).getTextContent())) {
                if (reply.getElementsByTagName("message").getLength() > 0)
                    message = reply.getElementsByTagName("message").item(0).getTextContent();
                return null;
            }
            // The partner's requests (cart, coupons) carry this key.
            SdkSettings.getPreferences().edit().putString("auth_key", reply.getElementsByTagName("auth_key").item(0).getTextContent()).commit();
            Address2 address = new Address2();
            // address_id is trimmed before parsing, so whitespace around the XML text is accepted.
            // A non-numeric id throws and fails the task.
            address.setId(Integer.parseInt(reply.getElementsByTagName("address_id").item(0).getTextContent().trim()));
            // The two lines are joined with a comma and a space: "12 Park St" and "Flat 4" give
            // "12 Park St, Flat 4". The name becomes the alias.
            address.setAddress(args[0] + ", " + args[1]);
            address.setAlias(args[3]);
            address.setDeliverySubzoneId(fragment.localityId);
            address.setDeliverySubzoneName(fragment.localityName);
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Address2 address) {
        // A detached fragment has no usable activity or resources, so the result is dropped.
        if (!fragment.isAdded())
            return;
        if (address == null) {
            Toast.makeText(fragment.activity, message != null ? message : fragment.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent menu = new Intent(fragment.activity, DeliveryMenuActivity.class);
        menu.putExtra("res_id", fragment.restaurantId);
        menu.putExtra("is_dominos", true);
        menu.putExtra("selectedAddress", address);
        fragment.activity.startActivity(menu);
        ((ZFragmentContainerActivity) fragment.activity).close();
    }
}

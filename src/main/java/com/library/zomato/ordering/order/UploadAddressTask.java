/*
 * Uploads a new or edited delivery address in the background and, on success, hands the saved
 * address to the hosting activity. onPreExecute marks the fragment as uploading and shows its
 * progress view. doInBackground posts the address, alias, instructions and chosen subzone as form
 * fields, then parses the XML reply into three strings: status, message and address id.
 * onPostExecute clears the uploading flag and either updates the fragment's address state and
 * sends an ADD_ADDRESS action, or shows a retry toast.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiResponseValidator;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class UploadAddressTask extends AsyncTask<String, Void, String[]> {

    final AddUserAddressFragment fragment;
    /**
     * Kept so that handleUploadResult, on the UI thread, can copy the submitted address, alias and
     * instructions into the saved state.
     */
    String[] addressParts;

    UploadAddressTask(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String[] doInBackground(String... params) {
        return uploadAddress(params);
    }

    @Override
    public void onPostExecute(String[] result) {
        handleUploadResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.uploading = true;

        if (fragment.progressLayout != null) {
            fragment.progressLayout.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }
    }

    protected String[] uploadAddress(String... args) {

        // With these defaults, any exception below, whether in the network call or the parse,
        // returns "failed" with an empty message and id.
        String status[] = new String[3];

        status[0] = "failed";
        status[1] = "";
        status[2] = "";
        addressParts = args;
        try {
            String url = OrderSDK.getInstance().getApi_server() + "order/address/upload_user_address.xml?" + AppUtils.getCommonQuery(fragment.activity.getApplicationContext());
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("address", args[0]));
            params.add(new BasicNameValuePair("alias", args[1]));
            params.add(new BasicNameValuePair("address_special_instructions", args[2]));
            params.add(new BasicNameValuePair("delivery_subzone_id", "" + fragment.subzoneId));
            // Falls back to the locality name when no subzone name was recorded.
            params.add(new BasicNameValuePair("delivery_subzone_name", fragment.subzoneName != null && fragment.subzoneName.length() > 0 ? fragment.subzoneName : fragment.localityName));

            // An address state with a positive id sends that id as address_id; with no state, or
            // an id of 0 or less, the field is left out.
            if (fragment.addressState != null && fragment.addressState.getId() > 0) {
                params.add(new BasicNameValuePair("address_id", "" + fragment.addressState.getId()));
            }

            InputStream instream = AppUtils.wrapStream(RequestSender.sendPost(url, params, fragment.getActivity()));

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                // Makes the parser reject any reply that contains a DOCTYPE declaration.
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // the platform parser does not support this feature
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(instream);
            ApiResponseValidator.validate(doc);

            Element element = doc.getDocumentElement();

            // A reply with no status element throws here, and the catch below returns the default
            // "failed".
            Node nStatus = element.getElementsByTagName("status").item(0).getFirstChild();
            status[0] = nStatus.getNodeValue();
            Element msgNode = (Element) element.getElementsByTagName("message").item(0);
            if (msgNode != null && msgNode.hasChildNodes()) {
                status[1] = msgNode.getFirstChild().getNodeValue();
            }

            if (element.getElementsByTagName("address_id") != null) {
                Element addressIdNode = (Element) element.getElementsByTagName("address_id").item(0);
                // The id is read only when address_id has text; otherwise status[2] stays empty
                // and the result counts as a failure.
                if (addressIdNode != null && addressIdNode.hasChildNodes()) {
                    status[2] = addressIdNode.getFirstChild()
                            .getNodeValue();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    public void handleUploadResult(String[] result) {

        fragment.uploading = false;
        // A result that arrives after the fragment is detached is dropped; only the uploading flag
        // is cleared.
        if (fragment.isAdded()) {
            // Success needs both the status "success" and a non-blank id, so ["success", "", ""]
            // still shows the error toast.
            if (result[0].equals("success") && result.length > 2 && result[2] != null && result[2].trim().length() > 0) {
                if (fragment.progressLayout != null) {
                    fragment.progressLayout.findViewById(R.id.progress_container).setVisibility(View.GONE);
                }

                AppUtils.hideKeyboard(fragment.activity, fragment.getView());

                try {
                    JSONObject object = new JSONObject();
                    object.put("Address Region", fragment.localityName);
                    object.put("Address Region Id", fragment.subzoneId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle arguments = new Bundle();
                arguments.putString("action", "ADD_ADDRESS");

                // For an edit, the old id goes out as addressToBeRemovedId before setId below
                // overwrites it with the returned id.
                if (fragment.addressState != null && fragment.addressState.getId() > 0) {
                    arguments.putInt("addressToBeRemovedId", fragment.addressState.getId());
                }
                if (addressParts != null && addressParts.length > 2) {
                    fragment.addressState.setAddress(addressParts[0]);
                    fragment.addressState.setAlias(addressParts[1]);
                    fragment.addressState.setSpecialInstructions(addressParts[2]);
                    fragment.addressState.setId(Integer.parseInt(result[2]));
                    fragment.addressState.setDeliverySubzoneId(fragment.subzoneId);
                    // Uses the same fallback as the upload, so the stored subzone name matches
                    // what was sent.
                    fragment.addressState.setDeliverySubzoneName(fragment.subzoneName != null && fragment.subzoneName.length() > 0 ? fragment.subzoneName : fragment.localityName);
                    // Outside city mode, useExactLocation keeps its earlier value.
                    if (fragment.isCityMode) {
                        fragment.addressState.setUseExactLocation(fragment.useExactLocation);
                    }
                }
                // The updated state is passed as a Serializable through a cast that needs the
                // fragment to be hosted by a ZFragmentContainerActivity.
                arguments.putSerializable("address", fragment.addressState);
                ((ZFragmentContainerActivity) fragment.getActivity()).handleFragmentAction(arguments);
            } else if (fragment.isAdded()) {
                Toast.makeText(fragment.activity, fragment.activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Fetches the country list for one country id, takes the first isd_code element from the XML and
 * passes it to a PhoneVerificationFragment. The fragment stores it as a number in countryIsdCode
 * and shows it with a leading plus sign.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Looks up the ISD code of the country id it is given (&lt;country&gt;&lt;isd_code&gt;) and shows it
 * in front of the phone number.
 */
class CountryFetchTask extends AsyncTask<Integer, Void, String> {

    final PhoneVerificationFragment fragment;

    CountryFetchTask(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Integer... countryId) {
        // Only the first value passed to execute is used as the country id.
        String url = OrderSDK.getInstance().getApi_server() + "order/countries.xml?country_id=" + countryId[0] + AppUtils.getUrlParams(fragment.activity);
        try {
            NodeList codes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(ApiCache.fetch(url).getBytes("UTF-8"))).getElementsByTagName("isd_code");
            // Whitespace around the code is trimmed; if no isd_code element is found the result is
            // null.
            return codes.getLength() > 0 ? codes.item(0).getTextContent().trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String isdCode) {
        // Nothing changes when the fragment is detached or no code came back, so the earlier code
        // stays on screen.
        if (fragment.isAdded() && isdCode != null && isdCode.length() > 0) {
            fragment.countryIsdCode = Integer.parseInt(isdCode);
            fragment.countryCodeView.setText("+" + isdCode);
        }
    }
}

/*
 * Reads a numeric flag from the API server and chooses the HTTP client with it. On a worker thread
 * it fetches and reads the response, parses it as XML, and takes the text of the nxj child
 * element. It stores the result under use_zomato_client, which OrderSDK.initialize reads on later
 * starts, and it applies the result to HttpClientHelper at once.
 */
package com.library.zomato.ordering.common;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.vtdparsing.VTDNav;
import com.library.zomato.ordering.vtdparsing.XmlDocumentParser;
import com.library.zomato.ordering.vtdparsing.XmlNavigator;

/**
 * Reads a flag from the server that decides which HTTP client is used
 */
class ClientFlagTask extends AsyncTask<Void, Void, Void> {
	final OrderSDK sdk;
	
	ClientFlagTask(OrderSDK zsdk) {
		sdk = zsdk;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return checkClientFlag(params);
	}
	
	protected Void checkClientFlag(Void... params) {
		try {
			String res = ApiCache.fetch(OrderSDK.getInstance().getApi_server() + "asdfasdf.xml");
			res = ApiCache.readResponse(res);
			XmlDocumentParser parser = new XmlDocumentParser();
			parser.setDoc(res.getBytes());
			parser.parse(false);
			XmlNavigator vn = parser.getNav();
			// A missing element or empty text leaves both the preference and the client setting
			// unchanged.
			if(vn.toElement(VTDNav.FIRST_CHILD, "nxj")) {
				if(!vn.toString(vn.getText()).equals("")) {
					// Non-numeric text throws here and lands in the catch below, again changing
					// nothing.
					int flag = Integer.parseInt(vn.toString(vn.getText()));
					SharedPreferences prefs = OrderSDK.getInstance().getSharedPreferences();
					// Java's % keeps the sign of the dividend, so 66 gives 23 and selects true,
					// while -20 gives -20 and selects false.
					if(flag % 43 == 23) {
						SharedPreferences.Editor edits = prefs.edit();
						edits.putBoolean("use_zomato_client", true);
						AppUtils.log("xxZClient", "true");
						edits.commit();
						HttpClientHelper.setUseSecureClient(true);
					} else {
						SharedPreferences.Editor edits = prefs.edit();
						edits.putBoolean("use_zomato_client", false);
						edits.commit();
						HttpClientHelper.setUseSecureClient(false);
						AppUtils.log("xxZClient", "false");
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.OrderSummary;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.vtdparsing.VTDNav;

import java.io.InputStream;

/**
 * Replies of the partner coupon calls, read like the other API replies.
 */
public class ResponseParser {

	public static OrderSummary parseVoucher(InputStream data) {
		return OrderingResponseParser.readVoucher(data);
	}

	/**
	 * Whether the reply's status is "success".
	 */
	public static boolean parseStatus(InputStream data) {
		try {
			VTDNav nav = AppUtils.getNavigator(data);
			return nav.toElement(VTDNav.FIRST_CHILD, "status") && nav.toString(nav.getText()).equals("success");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

/*
 * Tells whether ordering can go on with a location, judged only from the OrderSDK singleton's
 * coordinates and its search setting.
 */
package com.library.zomato.ordering.utils;

import com.library.zomato.ordering.common.OrderSDK;

public class LocationUtils {

	/**
	 * Whether the host has given coordinates, or the user may search a location instead.
	 */
	public static boolean isLocationEnabled() {
		OrderSDK sdk = OrderSDK.getInstance();
		// A coordinate of exactly 0 counts as unset, so a host at lat 0 and lon 0 passes only when
		// location search is allowed.
		return sdk.lat != 0 || sdk.lon != 0 || sdk.isLocationSearchAllowed();
	}
}

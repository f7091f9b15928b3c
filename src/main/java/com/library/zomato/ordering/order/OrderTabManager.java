/*
 * Each tab is stored under three keys in a private preferences file: the serialized tab as Base64
 * under tab_ plus its id, and its status and delivery status as ints. The id list is rebuilt from
 * the status_ keys. Active tabs are those whose stored status is not one of three end states.
 * Every write commits synchronously.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The user's open order tabs, kept on the device with their status and delivery status so that
 * polling can tell what changed.
 */
public class OrderTabManager {

	final SharedPreferences tabs;

	public OrderTabManager(Context context) {
		tabs = context.getSharedPreferences("ordering_tabs", Context.MODE_PRIVATE);
	}

	public void clearTabs() {
		tabs.edit().clear().commit();
	}

	public void addTab(ZTab tab) {
		String id = tab.getId();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// The tab must be serializable; on any failure the error is printed and nothing is
			// written, so the previous entry for that id stays.
			out.writeObject(tab);
			out.close();
			tabs.edit().putString("tab_" + id, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
					.putInt("status_" + id, tab.getStatus()).putInt("delivery_status_" + id, tab.getDeliveryStatus())
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getTab(String id) {
		try {
			// A missing tab, or bytes that cannot be read back, end in the catch and give null.
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(tabs.getString("tab_" + id, ""),
					Base64.NO_WRAP))).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ArrayList<String> getTabIds() {
		ArrayList<String> ids = new ArrayList<>();
		// The seven characters of status_ are cut off, so status_42 yields 42; delivery_status_
		// keys do not start with status_ and are skipped. The order follows the map's key set and
		// is not fixed.
		for (String key : tabs.getAll().keySet())
			if (key.startsWith("status_"))
				ids.add(key.substring(7));
		return ids;
	}

	/**
	 * The tabs not yet delivered, timed out or rejected.
	 */
	public ArrayList<String> getActiveTabIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (String id : getTabIds()) {
			int status = getTabStatus(id);
			if (status != OrderSDK.ORDER_STATUS_DELIVERED && status != OrderSDK.ORDER_STATUS_TIMED_OUT && status != OrderSDK.ORDER_STATUS_REJECTED)
				ids.add(id);
		}
		return ids;
	}

	public int getTabStatus(String id) {
		// An unknown id reads as 0.
		return tabs.getInt("status_" + id, 0);
	}

	public int getTabDeliveryStatus(String id) {
		return tabs.getInt("delivery_status_" + id, 0);
	}

	public void updateTabStatus(String id, int status) {
		// Writing a status for an id with no stored tab adds that id to getTabIds, while getTab
		// for it returns null.
		tabs.edit().putInt("status_" + id, status).commit();
	}

	public void updateTabDeliveryStatus(String id, int deliveryStatus) {
		tabs.edit().putInt("delivery_status_" + id, deliveryStatus).commit();
	}

	public void deleteTab(String id) {
		tabs.edit().remove("tab_" + id).remove("status_" + id).remove("delivery_status_" + id).commit();
	}
}

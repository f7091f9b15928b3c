package com.library.zomato.ordering.listeners;

import com.library.zomato.ordering.data.ZTab;

import java.util.ArrayList;
import java.util.HashMap;

// callbacks from the ordering SDK to the host app
public interface MainAppCommunicator {
	/**
	 * Receives an analytics event from the SDK; data holds extra properties by name.
	 */
	void zomatoTrackEvent(String category, String action, HashMap<String, Object> data);

	void zomatoOrderingFlowDismissed(boolean isPendingTab);

	void zomatoGetTab(ZTab tab);

	void zomatoGetAllActiveTabs(ArrayList<ZTab> activeTabs);

}

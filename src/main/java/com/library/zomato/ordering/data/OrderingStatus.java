/*
 * A Serializable holder for one polling reply: the tabs, an interval and a flag. Unset, tabs is an
 * empty list, pollingFrequency is 0 and continuePolling is false. The class itself never schedules
 * anything.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The polled state of the open tabs and how to go on polling.
 */
public class OrderingStatus implements Serializable {

	ArrayList<ZTab> tabs = new ArrayList<>();
	int pollingFrequency;
	boolean continuePolling;

	public ArrayList<ZTab> getTabs() {
		return tabs;
	}

	public void setTabs(ArrayList<ZTab> tabs) {
		this.tabs = tabs;
	}

	public int getPollingFrequency() {
		return pollingFrequency;
	}

	public void setPollingFrequency(int pollingFrequency) {
		this.pollingFrequency = pollingFrequency;
	}

	public boolean isContinuePolling() {
		return continuePolling;
	}

	public void setContinuePolling(boolean continuePolling) {
		this.continuePolling = continuePolling;
	}

}

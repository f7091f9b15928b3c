package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds tables and unrated tabs as two separate ZTab lists, plus a has-more flag and the reply's status.
 * unratedTabs can be set but has no getter, and the setters keep the caller's list.
 */
public class TableBundle implements Serializable {

	ArrayList<ZTab> tables = new ArrayList<>();

	ArrayList<ZTab> unratedTabs = new ArrayList<>();

	public boolean hasMore = false;

	String status = "";

	public void setUnratedTabs(ArrayList<ZTab> unratedTabs) {
		this.unratedTabs = unratedTabs;
	}

	public ArrayList<ZTab> getTables() {
		return tables;
	}

	public void setTables(ArrayList<ZTab> tables) {
		this.tables = tables;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

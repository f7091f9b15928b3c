package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds tables and reserved tables as two separate ZTab lists, plus a has-more flag and the reply's status.
 * reservedTables can be set but has no getter, and the setters keep the caller's list.
 */
public class TableBundle implements Serializable {

	ArrayList<ZTab> tables = new ArrayList<>();

	ArrayList<ZTab> reservedTables = new ArrayList<>();

	public boolean hasMore = false;

	String status = "";

	public void setReservedTables(ArrayList<ZTab> reservedTables) {
		this.reservedTables = reservedTables;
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

/*
 * Holds a titled list of MenuOptions plus a public map from an integer key to further option
 * lists.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OptionGroup implements Serializable {

	private String title;

	private ArrayList<MenuOption> options = new ArrayList<>();

	/**
	 * Filled and read directly; nothing in this class keeps it in step with options.
	 */
	public HashMap<Integer, ArrayList<MenuOption>> optionMap = new HashMap<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<MenuOption> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<MenuOption> options) {
		this.options = options;
	}
}

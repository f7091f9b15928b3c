/*
 * Accumulates paged restaurant search results. merge folds each further page into the sections
 * list, drops restaurants already seen in a map the caller owns, and takes over the page's
 * searchId and hasMore.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The restaurant sections of a search with its paging state. Later pages are merged in.
 */
public class AutoSuggestResponse implements Serializable {

	String searchId = "";
	ArrayList<RestaurantSection> sections = new ArrayList<>();
	boolean hasMore;

	public String getSearchId() {
		return searchId;
	}

	public ArrayList<RestaurantSection> getSections() {
		return sections;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Appends the restaurants of a further page that are not in the cache yet to the last section,
	 * puts them in the cache and takes over the page's paging state.
	 */
	public void merge(RestaurantListResponse page, HashMap<Integer, RestaurantSummary> cache) {
		// Every section of the page after the first lands in the last existing section. Example:
		// on an empty response, a page with sections A and B gives one section holding A's new
		// restaurants followed by B's.
		for (RestaurantSection section : page.getSections()) {
			ArrayList<RestaurantSummary> fresh = new ArrayList<>();
			for (RestaurantSummary restaurant : section.getRestaurants()) {
				// The map is shared across pages, so an id seen on an earlier page, or twice on
				// this page, is kept only once, and the first occurrence wins.
				if (!cache.containsKey(restaurant.getId())) {
					cache.put(restaurant.getId(), restaurant);
					fresh.add(restaurant);
				}
			}
			if (sections.isEmpty()) {
				// The page's own section object is reused, with its list replaced by the
				// deduplicated one.
				section.setRestaurants(fresh);
				sections.add(section);
			} else {
				sections.get(sections.size() - 1).getRestaurants().addAll(fresh);
			}
		}
		// Taken from the page even when all its restaurants were duplicates.
		hasMore = page.hasMore();
		searchId = page.getSearchId();
	}
}

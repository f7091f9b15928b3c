/*
 * Keeps one static, process-wide list of Listener objects. Adding checks contains first, so an
 * equal listener is stored only once. Removing a listener that is not in the list does nothing.
 */
package com.library.zomato.ordering.listeners;

import java.util.ArrayList;

/**
 * Keeps the registered listeners, each at most once
 * 
 */
public class ListenerRegistry {

	private static ArrayList<Listener> listeners = new ArrayList<Listener>();

	public static void addListener(Listener listener) {
		if ( !listeners.contains(listener))
			listeners.add(listener);
	}

	public static void removeListener(Listener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}

	}
}

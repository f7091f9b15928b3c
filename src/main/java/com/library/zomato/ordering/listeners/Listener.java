/*
 * Declares an empty marker interface for the objects that ListenerRegistry stores.
 */
package com.library.zomato.ordering.listeners;

public interface Listener {

}

/*
 * Declares a callback that receives a string map of parameters and an integer mode.
 */
package com.library.zomato.ordering.listeners;

import java.util.HashMap;

public interface ParamsListener {
	void onParams(HashMap<String, String> params, int mode);
}

/*
 * Declares one no-argument onClear callback, typed as a BaseManagerInterface.
 */
package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnClearListener extends BaseManagerInterface {

	public void onClear();
}

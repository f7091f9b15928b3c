/*
 * Declares one no-argument onUnload callback, typed as a BaseManagerInterface.
 */
package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnUnloadListener extends BaseManagerInterface {

	public void onUnload();
}

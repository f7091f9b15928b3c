/*
 * Declares one no-argument onClose callback, typed as a BaseManagerInterface.
 */
package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnCloseListener extends BaseManagerInterface {

	public void onClose();
}

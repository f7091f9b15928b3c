/*
 * Declares one no-argument onWipe callback, typed as a BaseManagerInterface.
 */
package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnWipeListener extends BaseManagerInterface {

	public void onWipe();
}

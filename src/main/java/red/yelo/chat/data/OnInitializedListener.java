/*
 * Declares one no-argument onInitialized callback, typed as a BaseManagerInterface.
 */
package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnInitializedListener extends BaseManagerInterface {

	public void onInitialized();

}

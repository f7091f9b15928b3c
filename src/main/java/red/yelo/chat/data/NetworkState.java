package red.yelo.chat.data;

/**
 * enum representing different states of current network.
 */
public enum NetworkState {

	/**
	 * Network is available
	 */
	available,
	/**
	 * Network is there but no internet connectivity
	 */
	suspended,
	/**
	 * Network is not there
	 */
	unavailable
}

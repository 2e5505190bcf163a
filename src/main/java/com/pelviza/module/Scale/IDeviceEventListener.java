package com.pelviza.module.Scale;

/**
 * Told when the scale has failed to reopen several times in a row and keeps reconnecting.
 */
public interface IDeviceEventListener {
	/**
	 * Only a notification: it returns nothing, so the listener cannot stop the reconnecting.
	 */
	void onScaleReconnecting();
}

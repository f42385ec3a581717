package com.evvevik.tfa.callback;

/**
 * This interface is for retrieving time from server
 */
public interface StringCallback {

	/**
	 * Receive server time in millis as a string
	 */
	void onValue(String time);
}

/*
 * Receives a single int value from an asynchronous source.
 */
package com.evvevik.tfa.callback;

public interface IntCallback {
	void onValue(int value);
}

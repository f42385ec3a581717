package com.evvevik.tfa.callback;

/**
 * Start and stop notifications, each tagged with a one-byte source.
 */
public interface ByteCallback {
	void onStart2(byte source);

	void onStop2(byte source);
}

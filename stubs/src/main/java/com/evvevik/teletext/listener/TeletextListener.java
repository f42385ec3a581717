package com.evvevik.teletext.listener;

/**
 * Stand-in for the teletext feed's listener: told once a subscription is live.
 */
public interface TeletextListener {

	void onTeletextReady();
}

package com.evvevik.tfa.callback;

import com.evvevik.tfa.model.AuthMethod;

/**
 * Listener for TFA events.
 */
public interface ActionListener {

	/**
	 * Fire with an {@link AuthMethod}
	 */
	void onEvent(AuthMethod t);

	/**
	 * Fire with an {@link AuthMethod} and a message
	 */
	void onEventMessage(AuthMethod t, String msg);

	/**
	 * Fired with no method or message, unlike the other two events.
	 */
	void onTimeout();
}

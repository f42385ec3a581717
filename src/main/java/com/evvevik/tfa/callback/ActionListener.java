package com.evvevik.tfa.callback;

import com.evvevik.tfa.model.AuthMethod;

/**
 * Listener for TFA events.
 */
public interface ActionListener {

	/**
	 * The user confirmed sending the code of this {@link AuthMethod} again.
	 */
	void onResendRequested(AuthMethod t);

	/**
	 * The user submitted the code entered for this {@link AuthMethod}.
	 */
	void onInputSubmitted(AuthMethod t, String msg);

	/**
	 * The user cancelled the verification; no method or message comes with it.
	 */
	void onCancelled();
}

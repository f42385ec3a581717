/*
 * One-method callback that the duplicate-login notice calls once it is closed.
 */
package com.evvevik.gui.callback;

/**
 * Told when the user closes the duplicate-login notice.
 */
public interface DuplicateLoginCallback {

	void onDuplicateLoginDismissed();
}

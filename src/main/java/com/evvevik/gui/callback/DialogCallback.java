/*
 * The answer a dialog reports to its caller: accept or decline.
 */
package com.evvevik.gui.callback;

/**
 * Answer of a dialog that asks the user to accept or decline.
 */
public interface DialogCallback {

	void onAccept();

	void onDecline();
}

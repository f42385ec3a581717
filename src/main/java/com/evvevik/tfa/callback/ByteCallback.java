package com.evvevik.tfa.callback;

/**
 * Left and right button clicks of a dialog, each tagged with the dialog's one-byte request code.
 */
public interface ByteCallback {
	void onLeftButtonClick(byte source);

	void onRightButtonClick(byte source);
}

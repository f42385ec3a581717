/*
 * Two-button notice that forwards retry to onAccept and cancel to onDecline of the DialogCallback
 * given at construction.
 */
package com.evvevik.gui.dialog;

import android.content.Context;

import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.kingston.mtrader.activity.R;

/**
 * Tells that the login could not be completed (the push registration failed); retry accepts,
 * cancel declines.
 */
public final class ErrorDialog extends NoticeDialog {

	private final DialogCallback callback;

	public ErrorDialog(Context context, DialogCallback callback)
	{
		// A non-zero decline label picks the two-button layout, so both buttons exist and both
		// hooks can run.
		super(context, R.string.dialog_error_title, R.string.error_dialog_message, R.string.retry_button_label, R.string.no_button_label);
		this.callback = callback;
	}

	@Override
	protected void onAccepted()
	{
		callback.onAccept();
	}

	@Override
	protected void onDeclined()
	{
		callback.onDecline();
	}
}

/*
 * Single-button notice whose only button reports the close to the DuplicateLoginCallback given at
 * construction.
 */
package com.evvevik.gui.dialog;

import android.content.Context;

import com.evvevik.gui.callback.DuplicateLoginCallback;
import com.evvevik.kingston.mtrader.activity.R;

/**
 * Notice shown on the login page after the same user logged in elsewhere; closing it tells the
 * callback.
 */
public final class DuplicateLoginDialog extends NoticeDialog {

	private final DuplicateLoginCallback callback;

	public DuplicateLoginDialog(Context context, DuplicateLoginCallback callback)
	{
		// A decline id of 0 picks the one-button layout, so only onAccepted can ever run.
		super(context, R.string.duplicate_login_dialog_title, R.string.duplicate_login_dialog_message, R.string.yes_button_label, 0);
		this.callback = callback;
	}

	@Override
	protected void onAccepted()
	{
		// Runs after the dialog has dismissed itself, so the callback may show another dialog.
		callback.onDuplicateLoginDismissed();
	}
}

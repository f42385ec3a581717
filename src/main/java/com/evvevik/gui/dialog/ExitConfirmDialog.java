/*
 * Yes/no notice whose yes closes all pages through PageRouter; no only dismisses the dialog.
 */
package com.evvevik.gui.dialog;

import android.app.Activity;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.app.PageRouter;

/**
 * Asks before leaving the app; confirming closes every registered page, so the app exits.
 */
public final class ExitConfirmDialog extends NoticeDialog {

	public ExitConfirmDialog(Activity activity)
	{
		super(activity, R.string.exit_dialog_title, R.string.exit_dialog_message, R.string.yes_button_label, R.string.no_button_label);
	}

	@Override
	protected void onAccepted()
	{
		// Runs after the dialog has already dismissed itself.
		PageRouter.getInstance().closeAll();
	}
}

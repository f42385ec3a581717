/*
 * Shows the first-time disclaimer dialog at most once, built from the given callback and the
 * activity's brokerSet, and keeps it in the activity's disclaimerDialog field.
 */
package com.evvevik.kingston.main.activity;

import android.content.Context;

import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.kingston.main.dialog.FirstTimeDisclaimerDialog;

final class ShowDisclaimerDialogTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final Context context;
	private final DialogCallback dialogCallback;
	
	ShowDisclaimerDialogTask(LoginPageActivity activity, Context context, DialogCallback dialogCallback)
	{
		this.activity = activity;
		this.context = context;
		this.dialogCallback = dialogCallback;
	}
	
	@Override
	public final void run()
	{
		// Any dialog already held in disclaimerDialog blocks this one, so repeated posts never
		// stack disclaimers.
		if (this.activity.disclaimerDialog != null) {
			return;
		}
		// The field is set before show() and this task never clears it, so every later post
		// returns at the guard above.
		this.activity.disclaimerDialog = new FirstTimeDisclaimerDialog(this.context, this.dialogCallback, this.activity.brokerSet);
		this.activity.disclaimerDialog.show();
	}
}

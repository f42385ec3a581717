/*
 * Static helpers for a one-button message dialog and for an indeterminate progress dialog that the
 * user can cancel.
 */
package com.evvevik.util.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain message and progress dialogs.
 */
public final class MessageBox {

	private MessageBox() { }

	public static AlertDialog show(Context context, String message)
	{
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showProgress(Context context, String message, DialogInterface.OnCancelListener cancelListener)
	{
		// The title is empty, the dialog is indeterminate and cancelable, and cancelListener runs
		// when the user cancels it, for example with back.
		return ProgressDialog.show(context, "", message, true, true, cancelListener);
	}

	/**
	 * Dismisses the dialog and returns null, for the caller to clear its field.
	 */
	public static ProgressDialog dismiss(ProgressDialog dialog)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		// It returns null even when the dialog was null or not showing, so field = dismiss(field)
		// always clears the field.
		return null;
	}
}

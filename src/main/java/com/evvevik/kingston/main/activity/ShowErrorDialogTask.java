package com.evvevik.kingston.main.activity;

import android.content.Context;

import com.evvevik.gui.dialog.ErrorDialog;
import com.evvevik.gui.callback.DialogCallback;

final class ShowErrorDialogTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final Context context;
	private final DialogCallback dialogCallback;
	
	ShowErrorDialogTask(LoginPageActivity activity, Context context, DialogCallback dialogCallback)
	{
		this.activity = activity;
		this.context = context;
		this.dialogCallback = dialogCallback;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// Builds a dialog only while errorDialog is unset, so a second post does nothing.
			// Failures are logged, not rethrown.
			if (this.activity.errorDialog == null)
			{
				this.activity.errorDialog = new ErrorDialog(this.context, this.dialogCallback);
				this.activity.errorDialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

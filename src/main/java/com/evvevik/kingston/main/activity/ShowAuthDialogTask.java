package com.evvevik.kingston.main.activity;

import android.content.Context;

import com.evvevik.tfa.dialog.PasswordRemindDialog;

/**
 * Closes the loading dialog before showing the password reminder, so the reminder does not open over
 * it.
 */
final class ShowAuthDialogTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final Context context;
	private final int remindValue;
	
	ShowAuthDialogTask(LoginPageActivity activity, Context context, int remindValue)
	{
		this.activity = activity;
		this.context = context;
		this.remindValue = remindValue;
	}
	
	@Override
	public final void run()
	{
		LoginPageActivity.dismissLoadingDialog(this.activity);
		new PasswordRemindDialog(this.context, this.remindValue).show();
	}
}

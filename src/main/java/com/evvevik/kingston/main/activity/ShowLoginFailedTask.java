/*
 * Shows the generic login-failed text in a MessageBox, reading the string through the
 * LoginPageActivity.
 */
package com.evvevik.kingston.main.activity;

import android.app.Activity;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.dialog.MessageBox;

final class ShowLoginFailedTask implements Runnable
{
	final LoginPageActivity activity;
	
	/**
	 * Activity the message box is shown on, passed separately from the activity that supplies the
	 * text.
	 */
	private final Activity hostActivity;
	
	ShowLoginFailedTask(LoginPageActivity activity, Activity hostActivity)
	{
		this.activity = activity;
		this.hostActivity = hostActivity;
	}
	
	@Override
	public final void run()
	{
		MessageBox.show(this.hostActivity, this.activity.getText(R.string.login_failed_message).toString());
	}
}

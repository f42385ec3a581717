package com.evvevik.kingston.main.activity;

import android.app.Activity;
import android.content.Context;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.dialog.MessageBox;

/**
 * Shows the generic login-failed message. Unlike ShowLogonStatusTask, it neither disconnects nor
 * clears timeout state.
 */
final class ShowLoginFailedTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final Activity activity2;
	
	ShowLoginFailedTask(LoginPageActivity activity, Activity activity2)
	{
		this.activity = activity;
		this.activity2 = activity2;
	}
	
	@Override
	public final void run()
	{
		MessageBox.show((Context)this.activity2, this.activity.getText(R.string.login_failed_message).toString());
	}
}

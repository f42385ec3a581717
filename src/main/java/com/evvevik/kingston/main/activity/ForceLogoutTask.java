/*
 * Runnable for the login page that dismisses the login progress, disconnects, then shows
 * LogoutDialog on the same activity, in that order.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.trade.service.ConnectionManager;

/**
 * The server ended the session: closes the login progress, drops the line and tells the user.
 */
final class ForceLogoutTask implements Runnable
{
	final LoginPageActivity activity;
	
	ForceLogoutTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		this.activity.dismissLoginDialog();
		try
		{
			// Disconnect errors are ignored so the notice still shows.
			ConnectionManager.getInstance().disconnect();
		}
		catch (Exception e) {}
		// Shown even when disconnect threw.
		new LogoutDialog(this.activity).show();
	}
}

/*
 * Reports a failed logon. It closes the login dialog and shows one message, chosen from the
 * session's logon status code or else from the timeout flag. It then disconnects and clears the
 * pending timeout state.
 */
package com.evvevik.kingston.main.activity;

import android.app.Activity;

import com.evvevik.trade.service.ConnectionManager;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.dialog.MessageBox;

final class ShowLogonStatusTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final Activity hostActivity;
	
	ShowLogonStatusTask(LoginPageActivity activity, Activity hostActivity)
	{
		this.activity = activity;
		this.hostActivity = hostActivity;
	}
	
	@Override
	public final void run()
	{
		this.activity.dismissLoginDialog();
		// Status codes are checked before the timeout flag, so a status such as "N" shows the
		// invalid-password text even when a timeout was also flagged.
		if ("F".equals(LogonSession.getInstance().getLogonStatus()))
		{
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.logon_status_account_not_found).toString());
		}
		else if ("S".equals(LogonSession.getInstance().getLogonStatus()))
		{
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.logon_status_account_suspended).toString());
		}
		else if ("N".equals(LogonSession.getInstance().getLogonStatus()))
		{
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.logon_status_invalid_password).toString());
		}
		else if ("C".equals(LogonSession.getInstance().getLogonStatus()))
		{
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.logon_status_no_channel_permission).toString());
		}
		else if (this.activity.loginTimedOut)
		{
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.login_timeout_message).toString());
		}
		else
		{
			// Reached for a null or unrecognised status when no timeout was flagged.
			MessageBox.show(this.hostActivity, this.activity.getText(R.string.login_failed_message).toString());
		}
		try
		{
			// Any disconnect failure is swallowed, so the timeout cleanup below always runs.
			ConnectionManager.getInstance().disconnect();
		}
		catch (Exception e) {}
		// Removing the queued timeout task and clearing the flag stop a stale timeout from turning
		// the next failed attempt into a timeout message.
		this.activity.handler.removeCallbacks(this.activity.loginTimeoutTask);
		this.activity.loginTimedOut = false;
	}
}

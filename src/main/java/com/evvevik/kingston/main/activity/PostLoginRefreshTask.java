/*
 * Reloads account data through AccountManager. It then closes the loading dialog if an error
 * response was recorded, and starts the main flow if one is pending.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.service.account.AccountManager;

final class PostLoginRefreshTask implements Runnable
{
	final LoginPageActivity activity;
	
	PostLoginRefreshTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		AccountManager.load();
		if (this.activity.gotErrorResponse) {
			LoginPageActivity.dismissLoadingDialog(this.activity);
		}
		if (this.activity.startPending) {
			this.activity.startMainFlow();
		}
	}
}

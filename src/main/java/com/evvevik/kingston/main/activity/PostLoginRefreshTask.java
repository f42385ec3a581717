package com.evvevik.kingston.main.activity;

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
		// Account pages refresh on every run. Login pages refresh only after an error response.
		LoginPageActivity.refreshAccountPages(this.activity);
		if (this.activity.gotErrorResponse) {
			LoginPageActivity.refreshLoginPages(this.activity);
		}
		if (this.activity.gotTfaRequired) {
			this.activity.sendLoginRequest();
		}
	}
}

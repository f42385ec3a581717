package com.evvevik.kingston.main.activity;

/**
 * Same single step as ClearLoginStateTask: dismisses the loading dialog.
 */
final class ClearSessionStateTask implements Runnable
{
	final LoginPageActivity activity;
	
	ClearSessionStateTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		LoginPageActivity.dismissLoadingDialog(this.activity);
	}
}

package com.evvevik.kingston.main.activity;

/**
 * Only dismisses the loading dialog; no other state changes here.
 */
final class ClearLoginStateTask implements Runnable
{
	final LoginPageActivity activity;
	
	ClearLoginStateTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		LoginPageActivity.dismissLoadingDialog(this.activity);
	}
}

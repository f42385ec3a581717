package com.evvevik.kingston.main.activity;

import com.evvevik.service.account.AccountManager;

final class LoadIndexPagesTask implements Runnable
{
	final LoginPageActivity activity;
	
	LoadIndexPagesTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		LoginPageActivity.startBackgroundLoading(this.activity);
		// Login pages refresh when "MT_INDEX_FUTURES" is missing or index futures are ready. Index
		// pages and post-login services start either way.
		if ((!AccountManager.getInstance().getEntitlements().contains("MT_INDEX_FUTURES")) || (this.activity.indexFuturesReady)) {
			LoginPageActivity.dismissLoadingDialog(this.activity);
		}
		LoginPageActivity.stopQuoteFeed();
		LoginPageActivity.startQuoteFeed(this.activity);
		if (this.activity.startPending) {
			this.activity.startMainFlow();
		}
	}
}

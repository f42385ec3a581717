/*
 * Loads quote data, then teletext data, and only then posts PostLoginRefreshTask, so the refresh
 * runs on the handler's thread after both loads.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.quote.service.QuoteDataStore;
import com.evvevik.teletext.service.TeletextDataStore;

/**
 * Runs on a worker thread: loads the quote and teletext reference data, then hands the
 * post-login refresh back to the page's handler.
 */
final class LoadMarketDataTask implements Runnable
{
	final LoginPageActivity activity;
	
	LoadMarketDataTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		QuoteDataStore.getInstance().load();
		TeletextDataStore.getInstance().load();
		this.activity.handler.post(new PostLoginRefreshTask(this.activity));
	}
}

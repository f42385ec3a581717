/*
 * Blocking load followed by the ready mark; the mark is set only after loadIndexFutures returns,
 * so anything checking it finds the contracts loaded.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.quote.service.QuoteDataStore;

/**
 * Runs on a worker thread: loads the index futures contracts, then marks them ready.
 */
final class LoadIndexFuturesTask implements Runnable
{
	final LoginPageActivity activity;
	
	LoadIndexFuturesTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		QuoteDataStore.getInstance().loadIndexFutures();
		LoginPageActivity.markIndexFuturesReady(this.activity);
	}
}

package com.evvevik.stockwatch.service;

/**
 * Stand-in for the stock watch server: counts the refreshes asked of it.
 */
public final class StockWatchService {

	private static final StockWatchService instance = new StockWatchService();

	private volatile int refreshCount = 0;

	public static StockWatchService getInstance()
	{
		return instance;
	}

	public synchronized void refresh()
	{
		refreshCount++;
	}
}

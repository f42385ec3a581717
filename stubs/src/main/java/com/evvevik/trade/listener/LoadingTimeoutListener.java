package com.evvevik.trade.listener;

/**
 * Stand-in for the trading client's loading-timeout listener: told when a load took too long.
 */
public interface LoadingTimeoutListener {

	void onTimeout();
}

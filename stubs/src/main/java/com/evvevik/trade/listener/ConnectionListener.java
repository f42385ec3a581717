package com.evvevik.trade.listener;

/**
 * Stand-in for the trading server client's connection listener (the login page's kind).
 */
public interface ConnectionListener {

	void onConnecting();

	void onConnected();

	void onReconnecting();

	void onReconnected();

	void onDisconnected();

	void onConnectionLost();

	void onConnectionFailed();
}

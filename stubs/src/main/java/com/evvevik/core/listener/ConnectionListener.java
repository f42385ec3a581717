package com.evvevik.core.listener;

/**
 * Stand-in for the trading server client's connection listener of the second-factor screen:
 * the line's state after logon and the server's call to send the logon request again.
 */
public interface ConnectionListener {

	void onMessage(String message);

	void onIdle();

	void onConnectionResumed();

	void onNetworkProblem();

	void sendLogonRequest();
}

package com.evvevik.trade.listener;

import com.evvevik.trade.protocol.response.LoginResult;

/**
 * Stand-in for the trading server client's login listener; SessionStatusService tells it how a
 * login went.
 */
public interface LoginListener {

	void onLoginResponse();

	void onLoginAborted();

	void onLoginSuccess();

	void onLoginResult(LoginResult result);

	void onLoginFailed();

	void onLoginRejected();

	void onForceLogout();

	void onVerificationRequired(String verificationType);
}

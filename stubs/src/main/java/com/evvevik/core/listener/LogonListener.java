package com.evvevik.core.listener;

import com.evvevik.trade.protocol.response.LoginResult;

/**
 * Stand-in for the verification server client's logon listener: the logon that the second
 * factor completed.
 */
public interface LogonListener {

	void onLogonSuccess(LoginResult resultMsg);
}

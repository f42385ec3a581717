package com.evvevik.core.listener;

import com.evvevik.core.message.response.AuthResponse;

/**
 * Stand-in for the verification server client's result listener: every answer to a second-factor
 * request, success or not.
 */
public interface LogonResultListener {

	void onLogonResult(AuthResponse resultMsg);
}

package com.evvevik.push.listener;

import com.evvevik.push.api.registration.response.RegistrationResult;

/**
 * Stand-in for the push server client's registration listener: the answer, or a call that failed.
 */
public interface RegistrationListener {

	void onRegisterResult(RegistrationResult result);

	void onRegisterFailed();
}

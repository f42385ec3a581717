package com.evvevik.push.listener;

/**
 * Stand-in for the push server client's listener told when a registration was cancelled.
 */
public interface RegistrationCancelListener {

	void onRegisterCancelled();
}

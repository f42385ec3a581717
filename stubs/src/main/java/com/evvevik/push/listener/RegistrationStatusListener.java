package com.evvevik.push.listener;

/**
 * Stand-in for the push server client's listener told when a registration took effect.
 */
public interface RegistrationStatusListener {

	void onRegisterSuccess();
}

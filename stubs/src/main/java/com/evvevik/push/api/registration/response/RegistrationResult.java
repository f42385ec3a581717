package com.evvevik.push.api.registration.response;

/**
 * Stand-in for the push server's answer to a device registration.
 */
public final class RegistrationResult {

	private final boolean successful;

	public RegistrationResult(boolean successful)
	{
		this.successful = successful;
	}

	public boolean isSuccessful()
	{
		return successful;
	}
}

package com.evvevik.remote.api.client.exception;

/**
 * Stand-in for the push server client's error: a call that could not be sent.
 */
public class ApiException extends Exception {

	public ApiException(String message)
	{
		super(message);
	}
}

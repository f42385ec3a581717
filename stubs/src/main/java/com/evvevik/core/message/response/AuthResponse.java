package com.evvevik.core.message.response;

/**
 * Stand-in for the verification server's answer: status "1" (or "Y") on success, else the
 * error code.
 */
public final class AuthResponse {

	private final String status;
	private final String errorCode;

	public AuthResponse(String status, String errorCode)
	{
		this.status = status;
		this.errorCode = errorCode;
	}

	public String getStatus()
	{
		return status;
	}

	public String getErrorCode()
	{
		return errorCode;
	}
}

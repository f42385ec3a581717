package com.evvevik.trade.protocol.response;

/**
 * Stand-in for the trading server's login answer: the member (client) id and the session token,
 * each under the two names its callers use.
 */
public final class LoginResult {

	private final String memberId;
	private final String token;

	public LoginResult(String memberId, String token)
	{
		this.memberId = memberId;
		this.token = token;
	}

	public String getMemberId()
	{
		return memberId;
	}

	public String getClientId()
	{
		return memberId;
	}

	public String getToken()
	{
		return token;
	}

	public String getSessionToken()
	{
		return token;
	}
}

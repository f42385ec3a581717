/*
 * Only holds login fields behind synchronized accessors on one shared instance and contacts no
 * server.
 */
package com.evvevik.trade.session;

/**
 * Stand-in for the trading server client's logon session: what the client knows of the login
 * under way. The stand-in ConnectionManager fills the server's part (account, status, member id,
 * second-factor details); the app sets the rest.
 */
public final class LogonSession {

	private static final LogonSession instance = new LogonSession();

	private String serverHost;
	private String terminalId;
	private String accountId = "";
	private String logonStatus = "";
	private String memberId = "";
	private String clientId = "";
	private String token = "";
	private String sessionToken = "";
	private String maskedIndicator = "";
	private int resendInterval;

	public static LogonSession getInstance()
	{
		return instance;
	}

	/** Clears what an earlier login left, before a new one is sent. */
	public synchronized void prepare()
	{
		// Server host and terminal id keep their values, and the cleared strings become empty
		// rather than null.
		accountId = "";
		logonStatus = "";
		memberId = "";
		clientId = "";
		token = "";
		sessionToken = "";
		maskedIndicator = "";
		resendInterval = 0;
	}

	public synchronized String getServerHost() { return serverHost; }
	public synchronized void setServerHost(String serverHost) { this.serverHost = serverHost; }
	public synchronized void setTerminalId(String terminalId) { this.terminalId = terminalId; }
	public synchronized String getAccountId() { return accountId; }
	public synchronized void setAccountId(String accountId) { this.accountId = accountId; }
	public synchronized String getLogonStatus() { return logonStatus; }
	public synchronized void setLogonStatus(String logonStatus) { this.logonStatus = logonStatus; }
	public synchronized String getMemberId() { return memberId; }
	public synchronized void setMemberId(String memberId) { this.memberId = memberId; }
	public synchronized String getClientId() { return clientId; }
	public synchronized void setClientId(String clientId) { this.clientId = clientId; }
	public synchronized void setToken(String token) { this.token = token; }
	public synchronized void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
	/** The masked e-mail address or phone number the second factor was sent to. */
	public synchronized String getMaskedIndicator() { return maskedIndicator; }
	public synchronized void setMaskedIndicator(String maskedIndicator) { this.maskedIndicator = maskedIndicator; }
	/** Seconds before the second-factor code may be sent again. */
	public synchronized int getResendInterval() { return resendInterval; }
	public synchronized void setResendInterval(int resendInterval) { this.resendInterval = resendInterval; }
}

package com.evvevik.trade.service;

import com.evvevik.stub.StubWorld;
import com.evvevik.trade.listener.ConnectionListener;
import com.evvevik.trade.listener.LoginListener;
import com.evvevik.trade.protocol.response.LoginResult;
import com.evvevik.trade.session.LogonSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the trading server's connection: logs in against the accounts of the stand-in
 * world (stubs/src/main/resources/stub-world.json) and answers on a worker thread. It keeps both
 * listener kinds: the login page's (trade.listener) and the second-factor screen's
 * (core.listener).
 */
public final class ConnectionManager {

	private static final ConnectionManager instance = new ConnectionManager();

	private final ConcurrentHashMap<Byte, ConnectionListener> listeners = new ConcurrentHashMap<Byte, ConnectionListener>();
	private final ConcurrentHashMap<Byte, com.evvevik.core.listener.ConnectionListener> logonListeners = new ConcurrentHashMap<Byte, com.evvevik.core.listener.ConnectionListener>();

	public static ConnectionManager getInstance()
	{
		return instance;
	}

	public void addListener(byte id, ConnectionListener listener)
	{
		listeners.put(Byte.valueOf(id), listener);
	}

	public void addListener(byte id, com.evvevik.core.listener.ConnectionListener listener)
	{
		logonListeners.put(Byte.valueOf(id), listener);
	}

	public void removeListener(byte id)
	{
		listeners.remove(Byte.valueOf(id));
		logonListeners.remove(Byte.valueOf(id));
	}

	/**
	 * Sends the login. The answer comes from the account's entry: its host, name, password,
	 * status letter, second-factor letter and behaviour (reject, drop, silent, kick: the server
	 * forces the user out).
	 */
	public void login(final String loginName, final String password)
	{
		final String host = LogonSession.getInstance().getServerHost();
		StubWorld.answer(new Runnable() {
			@Override
			public void run()
			{
				answerLogin(host, loginName, password);
			}
		});
	}

	private void answerLogin(String host, String loginName, String password)
	{
		if (host == null || !host.equals(StubWorld.data().optString("serverHost")))
		{
			for (ConnectionListener listener : new ArrayList<ConnectionListener>(listeners.values()))
			{
				listener.onConnectionFailed();
			}
			return;
		}
		JSONObject account = StubWorld.account(loginName);
		String behaviour = account == null ? "" : account.optString("behaviour");
		LogonSession session = LogonSession.getInstance();
		session.setAccountId(loginName);
		if ("silent".equals(behaviour))
		{
			return;
		}
		if ("drop".equals(behaviour))
		{
			lineLost();
			return;
		}
		String status = account == null ? "F" : !account.optString("password").equals(password) ? "N" : account.optString("logonStatus");
		session.setLogonStatus(status);
		String verifyType = account == null ? "" : account.optString("verifyType");
		if (status.length() == 0 && verifyType.length() > 0)
		{
			session.setMemberId(memberId(account));
			session.setMaskedIndicator(account.optString("maskedIndicator"));
			session.setResendInterval(account.optInt("resendSeconds"));
		}
		LoginResult result = status.length() == 0 && verifyType.length() == 0 && !"reject".equals(behaviour) && !"kick".equals(behaviour) ? startSession(account) : null;
		for (LoginListener listener : SessionStatusService.getInstance().listeners())
		{
			if ("reject".equals(behaviour))
			{
				listener.onLoginResponse();
				listener.onLoginRejected();
			}
			else if ("kick".equals(behaviour))
			{
				listener.onLoginResponse();
				listener.onForceLogout();
			}
			else if (status.length() > 0)
			{
				listener.onLoginResponse();
				listener.onLoginFailed();
			}
			else if (result == null)
			{
				listener.onVerificationRequired(verifyType);
			}
			else
			{
				listener.onLoginResponse();
				listener.onLoginSuccess();
				listener.onLoginResult(result);
			}
		}
	}

	private static String memberId(JSONObject account)
	{
		return "M" + Integer.toHexString(account.optString("loginName").hashCode());
	}

	/**
	 * Opens the server's session for an account whose login (and second factor, if any) passed:
	 * it becomes the stand-in world's current account with a new session id and key, and the
	 * answer carries its member id and a new token.
	 */
	public LoginResult startSession(JSONObject account)
	{
		try {
			JSONObject current = new JSONObject(account.toString());
			current.put("sessionId", UUID.randomUUID().toString());
			current.put("sessionKey", UUID.randomUUID().toString());
			current.put("productCode", StubWorld.data().optString("productCode"));
			current.put("memberId", memberId(account));
			StubWorld.setCurrent(current);
			return new LoginResult(current.optString("memberId"), UUID.randomUUID().toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void lineLost()
	{
		for (ConnectionListener listener : new ArrayList<ConnectionListener>(listeners.values()))
		{
			listener.onConnectionLost();
		}
		for (com.evvevik.core.listener.ConnectionListener listener : new ArrayList<com.evvevik.core.listener.ConnectionListener>(logonListeners.values()))
		{
			listener.onNetworkProblem();
		}
	}

	/** Ends the session at the server, then drops the line. */
	public void logout()
	{
		StubWorld.setCurrent(null);
		disconnect();
	}

	public void disconnect()
	{
		HeartbeatService.getInstance().stop();
		for (ConnectionListener listener : new ArrayList<ConnectionListener>(listeners.values()))
		{
			listener.onDisconnected();
		}
	}

	/** Forgets the earlier session, so the next login starts clean. */
	public void reset()
	{
		StubWorld.setCurrent(null);
		LogonSession.getInstance().prepare();
	}
}

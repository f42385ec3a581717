package com.evvevik.push.service;

import com.evvevik.push.api.registration.response.RegistrationResult;
import com.evvevik.push.listener.RegistrationListener;
import com.evvevik.push.model.Account;
import com.evvevik.push.model.Platform;
import com.evvevik.remote.api.client.exception.ApiException;
import com.evvevik.stub.StubWorld;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Stand-in for the push server's registration client; it keeps the login names registered for
 * notices. register answers the registration listeners on a worker thread: it succeeds for a
 * login name of the stand-in world, unless its account's behaviour is "pushfail" (the device is
 * held by an earlier registration). updateRegistration replaces that earlier registration and
 * sends no answer.
 */
public final class PushRegistrationClient {

	private static final PushRegistrationClient instance = new PushRegistrationClient();

	private final HashSet<String> registered = new HashSet<String>();

	public static PushRegistrationClient getInstance()
	{
		return instance;
	}

	public void register(String brokerId, Platform platform, String appId, final String loginName, HashSet<Account> accounts) throws ApiException
	{
		check(accounts);
		final JSONObject account = StubWorld.account(loginName);
		StubWorld.answer(new Runnable() {
			@Override
			public void run()
			{
				boolean success = account != null && !"pushfail".equals(account.optString("behaviour"));
				if (success)
				{
					setRegistered(loginName);
				}
				RegistrationResult result = new RegistrationResult(success);
				for (RegistrationListener listener : PushListenerManager.getInstance().registrationListeners)
				{
					listener.onRegisterResult(result);
				}
			}
		});
	}

	public void updateRegistration(String brokerId, Platform platform, String appId, String loginName, HashSet<Account> accounts) throws ApiException
	{
		check(accounts);
		if (StubWorld.account(loginName) != null)
		{
			setRegistered(loginName);
		}
	}

	private static void check(HashSet<Account> accounts) throws ApiException
	{
		if (accounts == null || accounts.isEmpty())
		{
			throw new ApiException("no account to register");
		}
	}

	private synchronized void setRegistered(String loginName)
	{
		registered.add(loginName);
	}

	public synchronized boolean isRegistered(String loginName)
	{
		return registered.contains(loginName);
	}
}

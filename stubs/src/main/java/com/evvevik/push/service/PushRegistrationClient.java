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
 * Stand-in for the push server's registration client. A registration for a login name of the
 * stand-in world succeeds, unless its account's behaviour is "pushfail" (the device is held by an
 * earlier registration), which only updateRegistration replaces. Answers come on a worker thread.
 */
public final class PushRegistrationClient {

	private static final PushRegistrationClient instance = new PushRegistrationClient();

	public static PushRegistrationClient getInstance()
	{
		return instance;
	}

	public void register(String brokerId, Platform platform, String appId, String loginName, HashSet<Account> accounts) throws ApiException
	{
		send(loginName, accounts, false);
	}

	public void updateRegistration(String brokerId, Platform platform, String appId, String loginName, HashSet<Account> accounts) throws ApiException
	{
		send(loginName, accounts, true);
	}

	private void send(String loginName, HashSet<Account> accounts, final boolean update) throws ApiException
	{
		if (accounts == null || accounts.isEmpty())
		{
			throw new ApiException("no account to register");
		}
		final JSONObject account = StubWorld.account(loginName);
		StubWorld.answer(new Runnable() {
			@Override
			public void run()
			{
				RegistrationResult result = new RegistrationResult(account != null
						&& (update || !"pushfail".equals(account.optString("behaviour"))));
				for (RegistrationListener listener : PushListenerManager.getInstance().registrationListeners)
				{
					listener.onRegisterResult(result);
				}
			}
		});
	}
}

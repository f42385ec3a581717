/*
 * Copies the client id and session token from a login result into LogonSession and initializes
 * BrokerService. It then registers with BrokerClient using the broker id resource, the stored
 * client id and the app's package name.
 */
package com.evvevik.kingston.main.activity;

import android.content.Context;

import com.evvevik.trade.protocol.response.LoginResult;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.broker.service.BrokerClient;
import com.evvevik.broker.service.BrokerService;
import com.evvevik.kingston.mtrader.activity.R;

final class SubmitBrokerLoginTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final LoginResult loginResult;
	private final Context context;
	
	SubmitBrokerLoginTask(LoginPageActivity activity, LoginResult loginResult, Context context)
	{
		this.activity = activity;
		this.loginResult = loginResult;
		this.context = context;
	}
	
	@Override
	public final void run()
	{
		LogonSession.getInstance().setClientId(this.loginResult.getClientId());
		LogonSession.getInstance().setSessionToken(this.loginResult.getSessionToken());
		BrokerService.getInstance().initialize();
		try
		{
			// The client id is read back from LogonSession, so the setter calls above must run
			// first. Any exception during registration is swallowed.
			BrokerClient.getInstance().register(this.context.getResources().getInteger(R.integer.broker_id), LogonSession.getInstance().getClientId(), this.activity.getPackageName());
		}
		catch (Exception e) {}
	}
}

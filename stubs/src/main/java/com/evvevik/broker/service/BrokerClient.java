package com.evvevik.broker.service;

import com.evvevik.listener.LifecycleListener;
import com.evvevik.service.account.AccountManager;
import com.evvevik.stub.StubWorld;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the broker server's client. register succeeds when the service runs and the
 * client id is the stand-in world's current session's: the entitlements become known and the
 * listeners hear onSuccess; otherwise onFailure. Answers come on a worker thread.
 */
public final class BrokerClient {

	private static final BrokerClient instance = new BrokerClient();

	private final ConcurrentHashMap<Byte, LifecycleListener> listeners = new ConcurrentHashMap<Byte, LifecycleListener>();

	public static BrokerClient getInstance()
	{
		return instance;
	}

	public void addListener(Byte id, LifecycleListener listener)
	{
		listeners.put(id, listener);
	}

	public void removeListener(Byte id)
	{
		listeners.remove(id);
	}

	public void register(final int brokerId, final String clientId, final String appId)
	{
		StubWorld.answer(new Runnable() {
			@Override
			public void run()
			{
				JSONObject current = StubWorld.current();
				boolean known = BrokerService.getInstance().isRunning() && current != null
						&& current.optString("memberId").equals(clientId);
				if (known)
				{
					AccountManager.load();
					BrokerService.getInstance().setEntitlements(AccountManager.getEntitlements());
				}
				for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners.values()))
				{
					if (known)
					{
						listener.onSuccess();
					}
					else
					{
						listener.onFailure();
					}
				}
			}
		});
	}
}

/*
 * Starts the StreamManager, then subscribes the current user, account and session ids from
 * AccountManager. A StreamException from subscribing is ignored, and the manager stays started.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.service.account.AccountManager;
import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.stream.service.StreamSubscriber;

final class StartStreamingTask implements Runnable
{
	final LoginPageActivity activity;
	
	StartStreamingTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		StreamManager.getInstance().start();
		try
		{
			StreamSubscriber.subscribe(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getAccountId(), AccountManager.getInstance().getSessionId());
		}
		catch (StreamException e) {}
	}
}

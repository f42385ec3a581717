/*
 * Reverses the stream start. It stops the StreamManager first, then unsubscribes the current user,
 * account and session ids taken from AccountManager, and ignores any StreamException from
 * unsubscribing.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.service.account.AccountManager;
import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.stream.service.StreamSubscriber;

final class StopStreamingTask implements Runnable
{
	final LoginPageActivity activity;
	
	StopStreamingTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		StreamManager.getInstance().stop();
		try
		{
			StreamSubscriber.unsubscribe(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getAccountId(), AccountManager.getInstance().getSessionId());
		}
		catch (StreamException e) {}
	}
}

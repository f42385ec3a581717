package com.evvevik.stream.service;

import com.evvevik.stream.exception.StreamException;

/**
 * Stand-in for the stream server's subscription calls, answered in process by StreamManager.
 */
public final class StreamSubscriber {

	private static final StreamSubscriber instance = new StreamSubscriber();

	public static StreamSubscriber getInstance()
	{
		return instance;
	}

	/** Subscribes the user's session to the stream; the teletext listeners hear it is live. */
	public static boolean subscribe(String userId, String accountKey, String sessionKey) throws StreamException
	{
		return StreamManager.getInstance().subscribe(userId + "/" + accountKey + "/" + sessionKey);
	}

	public static void unsubscribe(String userId, String accountKey, String sessionKey) throws StreamException
	{
		StreamManager.getInstance().unsubscribe(userId + "/" + accountKey + "/" + sessionKey);
	}
}

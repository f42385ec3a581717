package com.evvevik.stream.manager;

/**
 * Stand-in for the stream server's push channel: a running flag that stop clears.
 */
public final class PushManager {

	private static final PushManager instance = new PushManager();

	private volatile boolean running = true;

	public static PushManager getInstance()
	{
		return instance;
	}

	public void stop()
	{
		running = false;
	}
}

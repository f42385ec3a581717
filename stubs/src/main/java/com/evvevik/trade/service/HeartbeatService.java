/*
 * Start and stop only flip a flag.
 */
package com.evvevik.trade.service;

/**
 * Stand-in for the trading server's heartbeat: a running flag, stopped when the session ends.
 */
public final class HeartbeatService {

	private static final HeartbeatService instance = new HeartbeatService();

	private volatile boolean running = false;

	public static HeartbeatService getInstance()
	{
		return instance;
	}

	public void start()
	{
		running = true;
	}

	public void stop()
	{
		running = false;
	}

	public boolean isRunning()
	{
		return running;
	}
}

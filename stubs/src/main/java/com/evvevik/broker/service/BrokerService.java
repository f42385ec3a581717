package com.evvevik.broker.service;

import java.util.HashSet;

/**
 * Stand-in for the broker server's service: running once initialized; holds the entitlements
 * that the last successful BrokerClient registration made known.
 */
public final class BrokerService {

	private static final BrokerService instance = new BrokerService();

	private final HashSet<String> entitlements = new HashSet<String>();
	private volatile boolean running = false;

	public static BrokerService getInstance()
	{
		return instance;
	}

	public void initialize()
	{
		running = true;
	}

	public boolean isRunning()
	{
		return running;
	}

	public synchronized HashSet<String> getEntitlements()
	{
		return new HashSet<String>(entitlements);
	}

	synchronized void setEntitlements(HashSet<String> known)
	{
		entitlements.clear();
		entitlements.addAll(known);
	}
}

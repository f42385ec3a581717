/*
 * One listener per byte id, replaced on re-add; listeners() returns a snapshot list.
 */
package com.evvevik.trade.service;

import com.evvevik.trade.listener.LoginListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the trading server's session status channel: it tells the login listeners, by id,
 * how a login went (the stand-in ConnectionManager raises the answers).
 */
public final class SessionStatusService {

	private static final SessionStatusService instance = new SessionStatusService();

	private final ConcurrentHashMap<Byte, LoginListener> listeners = new ConcurrentHashMap<Byte, LoginListener>();

	public static SessionStatusService getInstance()
	{
		return instance;
	}

	public void addListener(byte id, LoginListener listener)
	{
		listeners.put(Byte.valueOf(id), listener);
	}

	public void removeListener(byte id)
	{
		listeners.remove(Byte.valueOf(id));
	}

	ArrayList<LoginListener> listeners()
	{
		return new ArrayList<LoginListener>(listeners.values());
	}
}

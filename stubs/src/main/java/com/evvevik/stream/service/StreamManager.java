package com.evvevik.stream.service;

import com.evvevik.teletext.listener.TeletextListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the stream server's connection: a running flag, the teletext listeners by id, and
 * the live subscriptions that StreamSubscriber adds.
 */
public final class StreamManager {

	private static final StreamManager instance = new StreamManager();

	private final ConcurrentHashMap<Byte, TeletextListener> listeners = new ConcurrentHashMap<Byte, TeletextListener>();
	private final ArrayList<String> subscriptions = new ArrayList<String>();
	private volatile boolean running = false;

	public static StreamManager getInstance()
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

	public void addListener(Byte id, TeletextListener listener)
	{
		listeners.put(id, listener);
	}

	public void removeListener(Byte id, TeletextListener listener)
	{
		listeners.remove(id, listener);
	}

	/** Adds a subscription while the stream runs and tells the teletext listeners it is live. */
	synchronized boolean subscribe(String key)
	{
		if (!running)
		{
			return false;
		}
		subscriptions.add(key);
		for (TeletextListener listener : listeners.values())
		{
			listener.onTeletextReady();
		}
		return true;
	}

	synchronized void unsubscribe(String key)
	{
		subscriptions.remove(key);
	}

	public synchronized void unsubscribeAll()
	{
		subscriptions.clear();
	}

	public void disconnect()
	{
		unsubscribeAll();
		running = false;
	}
}

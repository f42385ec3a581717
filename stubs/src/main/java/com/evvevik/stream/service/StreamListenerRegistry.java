package com.evvevik.stream.service;

import com.evvevik.stream.listener.StockInfoListener;
import com.evvevik.stream.listener.StockNameListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the stream client's listener table: one stock-name and one stock-info listener per
 * requester id, which StreamSubscriber answers.
 */
public final class StreamListenerRegistry {

	private static final StreamListenerRegistry instance = new StreamListenerRegistry();

	private final ConcurrentHashMap<Byte, StockNameListener> nameListeners = new ConcurrentHashMap<Byte, StockNameListener>();
	private final ConcurrentHashMap<Byte, StockInfoListener> infoListeners = new ConcurrentHashMap<Byte, StockInfoListener>();

	public static StreamListenerRegistry getInstance()
	{
		return instance;
	}

	public void addStockNameListener(byte id, StockNameListener listener)
	{
		nameListeners.put(id, listener);
	}

	public void removeStockNameListener(byte id)
	{
		nameListeners.remove(id);
	}

	public void addStockInfoListener(byte id, StockInfoListener listener)
	{
		infoListeners.put(id, listener);
	}

	public void removeStockInfoListener(byte id)
	{
		infoListeners.remove(id);
	}

	StockNameListener nameListener(byte id)
	{
		return nameListeners.get(id);
	}

	StockInfoListener infoListener(byte id)
	{
		return infoListeners.get(id);
	}
}

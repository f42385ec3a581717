package com.evvevik.trade.manager;

import com.evvevik.trade.listener.OrderListener;
import com.evvevik.trade.listener.ServerDateListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the trading client's listener table: one order listener and one server-date
 * listener per trading-account index, which OrderHistoryRequester answers.
 */
public final class TradeListenerRegistry {

	private static final TradeListenerRegistry instance = new TradeListenerRegistry();

	private final ConcurrentHashMap<Byte, OrderListener> orderListeners = new ConcurrentHashMap<Byte, OrderListener>();
	private final ConcurrentHashMap<Byte, ServerDateListener> dateListeners = new ConcurrentHashMap<Byte, ServerDateListener>();

	public static TradeListenerRegistry getInstance()
	{
		return instance;
	}

	public void addOrderListener(byte accountId, OrderListener listener)
	{
		orderListeners.put(accountId, listener);
	}

	public void removeOrderListener(byte accountId)
	{
		orderListeners.remove(accountId);
	}

	public void addServerDateListener(byte accountId, ServerDateListener listener)
	{
		dateListeners.put(accountId, listener);
	}

	public void removeServerDateListener(byte accountId)
	{
		dateListeners.remove(accountId);
	}

	ArrayList<Map.Entry<Byte, OrderListener>> orderListeners()
	{
		return new ArrayList<Map.Entry<Byte, OrderListener>>(orderListeners.entrySet());
	}

	ArrayList<ServerDateListener> dateListeners()
	{
		return new ArrayList<ServerDateListener>(dateListeners.values());
	}
}

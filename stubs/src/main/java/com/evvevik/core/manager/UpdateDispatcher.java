package com.evvevik.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.evvevik.core.listener.OrderUpdateListener;
import com.evvevik.core.listener.TradeUpdateListener;
import com.evvevik.core.model.order.OrderUpdate;
import com.evvevik.core.model.order.TradeUpdate;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the trading client's update dispatcher: hands every order and trade update that
 * TradeManager receives to all listeners by request id, on the main thread.
 */
public final class UpdateDispatcher {

	private static final UpdateDispatcher instance = new UpdateDispatcher();

	private final ConcurrentHashMap<Byte, OrderUpdateListener> orderListeners = new ConcurrentHashMap<Byte, OrderUpdateListener>();
	private final ConcurrentHashMap<Byte, TradeUpdateListener> tradeListeners = new ConcurrentHashMap<Byte, TradeUpdateListener>();

	public static UpdateDispatcher getInstance()
	{
		return instance;
	}

	public void addListener(byte requestId, OrderUpdateListener listener)
	{
		orderListeners.put(requestId, listener);
	}

	public void addListener(byte requestId, TradeUpdateListener listener)
	{
		tradeListeners.put(requestId, listener);
	}

	public void removeOrderUpdateListener(byte requestId)
	{
		orderListeners.remove(requestId);
	}

	public void removeTradeUpdateListener(byte requestId)
	{
		tradeListeners.remove(requestId);
	}

	void dispatch(final OrderUpdate update)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			for (OrderUpdateListener listener : new ArrayList<OrderUpdateListener>(orderListeners.values()))
			{
				listener.onOrderUpdate(update);
			}
		});
	}

	void dispatch(final TradeUpdate update)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			for (TradeUpdateListener listener : new ArrayList<TradeUpdateListener>(tradeListeners.values()))
			{
				listener.onTradeUpdate(update);
			}
		});
	}
}

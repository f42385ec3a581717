package com.evvevik.trade.manager;

import com.evvevik.service.account.AccountManager;
import com.evvevik.stub.StubWorld;
import com.evvevik.trade.listener.OrderListener;
import com.evvevik.trade.listener.ServerDateListener;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.trade.model.entity.ServerDate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the trading server's date and order-history requests. Answers come from the
 * stand-in world on one worker thread (the trading line), to the listeners in
 * TradeListenerRegistry; an order listener's key is the index of its trading account in the
 * logged-in user's list.
 */
public final class OrderHistoryRequester {

	private static final OrderHistoryRequester instance = new OrderHistoryRequester();

	private static final ExecutorService line = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "stub-trade");
		thread.setDaemon(true);
		return thread;
	});

	public static OrderHistoryRequester getInstance()
	{
		return instance;
	}

	public void requestServerDate()
	{
		line.execute(() -> {
			ServerDate date = new ServerDate(StubWorld.data().optString("serverDate"));
			for (ServerDateListener listener : TradeListenerRegistry.getInstance().dateListeners())
			{
				listener.onServerDate(date);
			}
		});
	}

	/** Sends each listener the orders of its trading account placed from startDate to endDate (yyyyMMdd). */
	public void requestOrders(final String startDate, final String endDate)
	{
		line.execute(() -> {
			List<String> accounts = AccountManager.getInstance().getTradingAccounts();
			for (Map.Entry<Byte, OrderListener> entry : TradeListenerRegistry.getInstance().orderListeners())
			{
				OrderListener listener = entry.getValue();
				listener.onOrdersCleared();
				int index = entry.getKey();
				JSONArray orders = index < accounts.size()
						? StubWorld.data().optJSONObject("orders").optJSONArray(accounts.get(index)) : null;
				for (int i = 0; orders != null && i < orders.length(); i++)
				{
					JSONObject order = orders.optJSONObject(i);
					String day = order.optString("time").substring(0, 8);
					if (day.compareTo(startDate) >= 0 && day.compareTo(endDate) <= 0)
					{
						listener.onOrder(new Order(order));
					}
				}
				listener.onOrdersLoaded();
			}
		});
	}
}

package com.evvevik.core.manager;

import com.evvevik.core.model.order.OrderUpdate;
import com.evvevik.core.model.order.TradeUpdate;
import com.evvevik.service.account.AccountManager;
import com.evvevik.stub.StubWorld;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the trading server's order actions on the logged-in user's orders in the stand-in
 * world. A cancel is answered by an order update ("Cancel", or "Reject" for an unknown, cancelled
 * or filled order); its confirmation marks the order cancelled and is answered by a trade update.
 * The other arguments of the calls are taken as given.
 */
public final class TradeManager {

	private static final TradeManager instance = new TradeManager();

	public static TradeManager getInstance()
	{
		return instance;
	}

	/** The user's order with this number, or null. */
	private static JSONObject order(String orderNo)
	{
		for (String account : AccountManager.getInstance().getTradingAccounts())
		{
			JSONArray orders = StubWorld.data().optJSONObject("orders").optJSONArray(account);
			for (int i = 0; orders != null && i < orders.length(); i++)
			{
				if (orders.optJSONObject(i).optString("id").equals(orderNo))
				{
					return orders.optJSONObject(i);
				}
			}
		}
		return null;
	}

	public void cancelOrder(final String orderNo, boolean isBuy, int stockCode, String price, String quantity)
	{
		final JSONObject order = order(orderNo);
		StubWorld.answer(() -> {
			String status = order == null ? "Cancel" : order.optString("status");
			boolean open = !"Cancel".equals(status) && !"Filled".equals(status);
			UpdateDispatcher.getInstance().dispatch(new OrderUpdate(open ? "Cancel" : "Reject", orderNo));
		});
	}

	public void confirmCancelOrder(final String orderNo, boolean isBuy, int stockCode, String price, String quantity) throws JSONException
	{
		final JSONObject order = order(orderNo);
		if (order != null)
		{
			order.put("status", "Cancel");
		}
		StubWorld.answer(() -> UpdateDispatcher.getInstance().dispatch(new TradeUpdate(order == null ? "Reject" : "Cancel", orderNo)));
	}
}

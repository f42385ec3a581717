package com.evvevik.core.model.order;

/**
 * Stand-in for the trading server's trade update: the action taken ("Cancel", "Reject") on an order.
 */
public final class TradeUpdate extends OrderUpdate {

	public TradeUpdate(String action, String orderNo)
	{
		super(action, orderNo);
	}
}

package com.evvevik.core.model.order;

/**
 * Stand-in for the trading server's order update: the action taken ("Cancel", "Reject") on an order.
 */
public class OrderUpdate {

	private final String action;
	private final String orderNo;

	public OrderUpdate(String action, String orderNo)
	{
		this.action = action;
		this.orderNo = orderNo;
	}

	public String getAction()
	{
		return action;
	}

	public String getOrderNo()
	{
		return orderNo;
	}
}

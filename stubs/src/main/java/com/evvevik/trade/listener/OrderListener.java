package com.evvevik.trade.listener;

import com.evvevik.trade.model.entity.Order;

/**
 * Stand-in for the trading client's order-history listener: the old list is cleared, each order
 * of the range follows, then the end of the list.
 */
public interface OrderListener {

	void onOrdersCleared();

	void onOrder(Order order);

	void onOrdersLoaded();
}

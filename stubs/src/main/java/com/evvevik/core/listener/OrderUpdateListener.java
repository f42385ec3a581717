package com.evvevik.core.listener;

import com.evvevik.core.model.order.OrderUpdate;

/**
 * Stand-in for the trading client's listener of order updates pushed by the server.
 */
public interface OrderUpdateListener {

	void onOrderUpdate(OrderUpdate orderUpdate);
}

package com.evvevik.core.listener;

import com.evvevik.core.model.order.TradeUpdate;

/**
 * Stand-in for the trading client's listener of trade updates pushed by the server.
 */
public interface TradeUpdateListener {

	void onTradeUpdate(TradeUpdate tradeUpdate);
}

package com.evvevik.trade.listener;

import com.evvevik.trade.model.entity.ServerDate;

/**
 * Stand-in for the trading client's listener of the server's business date.
 */
public interface ServerDateListener {

	void onServerDate(ServerDate message);
}

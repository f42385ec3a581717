package com.evvevik.stream.listener;

import com.evvevik.stream.message.response.StockNameResponse;

/**
 * Stand-in for the stream client's listener of stock-name answers.
 */
public interface StockNameListener {

	void onStockNames(StockNameResponse message);
}

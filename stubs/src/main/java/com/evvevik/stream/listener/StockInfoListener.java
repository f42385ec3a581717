package com.evvevik.stream.listener;

import com.evvevik.stream.message.response.StockInfoResponse;

/**
 * Stand-in for the stream client's listener of stock-info answers (lot size, spread type), and of
 * the end of the stock data asked for.
 */
public interface StockInfoListener {

	void onStockInfo(StockInfoResponse message);

	void onStockDataEnd();
}

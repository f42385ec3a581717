/*
 * Carries a stock-name response together with its tab, and passes both to
 * OrderListTab.updateStockNames on whichever thread runs it.
 */
package com.evvevik.kingston.accountpage.orderlist;

import com.evvevik.stream.message.response.StockNameResponse;

/**
 * Applies a stock-name answer on the main thread.
 */
final class StockNameTask implements Runnable {
	
	final OrderListTab tab;
	final StockNameResponse message;
	
	StockNameTask(OrderListTab tab, StockNameResponse message) {
		this.tab = tab;
		this.message = message;
	}
	
	@Override
	public final void run() {
		OrderListTab.updateStockNames(tab, message);
	}
}

/*
 * Runnable wrapper that calls OrderListTab.showOrders for its tab when run.
 */
package com.evvevik.kingston.accountpage.orderlist;

/**
 * Draws the current page once its stock data is complete.
 */
final class StockDataEndTask implements Runnable {
	
	final OrderListTab tab;
	
	StockDataEndTask(OrderListTab tab) {
		this.tab = tab;
	}
	
	@Override
	public final void run() {
		OrderListTab.showOrders(tab);
	}
}

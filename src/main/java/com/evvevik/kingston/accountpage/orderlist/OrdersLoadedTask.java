/*
 * Copies the pending orders and counts the pages, then resets the page, sorts and requests the
 * first page, in that order.
 */
package com.evvevik.kingston.accountpage.orderlist;

import com.evvevik.trade.model.entity.Order;

import java.util.ArrayList;

/**
 * Takes the orders collected for the load, 20 a page, sorts them and asks the stock data of the
 * first page; the page is drawn once that data has come.
 */
final class OrdersLoadedTask implements Runnable {
	
	final OrderListTab tab;
	
	OrdersLoadedTask(OrderListTab tab) {
		this.tab = tab;
	}
	
	@Override
	public final void run() {
		tab.orders = new ArrayList<Order>(tab.pendingOrders);
		// Ceiling division: 41 orders give (41+19)/20 = 3 pages, 40 give 2, and none give 0.
		tab.pageCount = (tab.orders.size() + 19) / 20;
		
		OrderListTab.resetPage(tab);
		OrderListTab.applySort(tab, tab.sortType);
		OrderListTab.requestFirstPage(tab, OrderListTab.firstPageEnd(tab));
	}
}

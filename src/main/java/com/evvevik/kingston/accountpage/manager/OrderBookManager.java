/*
 * Singleton holding one StockInfoListener: the tab shown sets it and clears it, and refresh
 * forwards to it under the same lock.
 */
package com.evvevik.kingston.accountpage.manager;

import com.evvevik.stream.listener.StockInfoListener;

/**
 * Redraw requests of the order list shown now: refresh tells its listener, the tab, that the stock
 * data of the current page is complete, so the page is drawn again. It never reloads from the
 * server.
 */
public final class OrderBookManager {
	
	private static final OrderBookManager instance = new OrderBookManager();
	
	/**
	 * Null while no tab listens; refresh then does nothing.
	 */
	private StockInfoListener listener = null;
	
	public static OrderBookManager getInstance() {
		return instance;
	}
	
	public final synchronized void setListener(StockInfoListener listener) {
		this.listener = listener;
	}
	
	public final synchronized void clearListener() {
		listener = null;
	}
	
	/**
	 * The list is already sorted by sortType; the page is drawn as it stands.
	 */
	public final synchronized void refresh(int sortType) {
		if (listener != null) {
			listener.onStockDataEnd();
		}
	}
}

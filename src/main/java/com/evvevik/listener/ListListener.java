/*
 * Delivers a whole batch of QuoteItem objects in one call.
 */
package com.evvevik.listener;

import com.evvevik.core.quote.QuoteItem;

import java.util.ArrayList;

public interface ListListener {
	public void onItems(ArrayList<QuoteItem> items);
}

/*
 * Compares prices as BigDecimal, whose compareTo ignores scale, so 10.5 and 10.50 tie and 9.8
 * sorts before 10.5.
 */
package com.evvevik.kingston.accountpage.comparator;

import com.evvevik.trade.model.entity.Order;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders by price, lowest first.
 */
public final class OrderPriceComparator implements Comparator<Order> {
	@Override
	public final int compare(Order first, Order second) {
		return new BigDecimal(first.getPrice()).compareTo(new BigDecimal(second.getPrice()));
	}
}

/*
 * Compares the time strings directly; fixed-width digit strings sort lexicographically in time
 * order, so no parsing is needed.
 */
package com.evvevik.kingston.accountpage.comparator;

import com.evvevik.trade.model.entity.Order;

import java.util.Comparator;

/**
 * Orders by order time (yyyyMMddHHmmss), earliest first.
 */
public final class OrderTimeComparator implements Comparator<Order> {
	@Override
	public final int compare(Order first, Order second) {
		return first.getOrderTime().compareTo(second.getOrderTime());
	}
}

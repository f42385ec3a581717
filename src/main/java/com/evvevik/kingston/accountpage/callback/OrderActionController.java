/*
 * Extends OrderDialogListener, so every action handler can also close the dialog; only cancel
 * takes the order.
 */
package com.evvevik.kingston.accountpage.callback;

import com.evvevik.trade.model.entity.Order;

/**
 * The actions that OrderActionDialog offers on one order.
 */
public interface OrderActionController extends OrderDialogListener {

	void cancelOrder(Order order);

	void modifyOrder();

	void showOrderDetail();
}

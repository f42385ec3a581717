/*
 * Single-method callback; refresh reloads the list after a cancel.
 */
package com.evvevik.kingston.accountpage.callback;

/**
 * Told by CancelOrderDialog once a cancel went through, to reload the order list.
 */
public interface OrderController {

	void refresh();
}

/*
 * Runnable that dismisses the progress dialog held in OrderStatus and writes MessageBox.dismiss's
 * return value back into that shared static field.
 */
package com.evvevik.kingston.accountpage.orderlist;

import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.util.dialog.MessageBox;

/**
 * Dismisses the shared progress dialog and clears its field.
 */
final class HideProgressTask implements Runnable {
	
	final OrderListTab tab;
	
	HideProgressTask(OrderListTab tab) {
		this.tab = tab;
	}
	
	@Override
	public final void run() {
		OrderStatus.progressDialog = MessageBox.dismiss(OrderStatus.progressDialog);
	}
}

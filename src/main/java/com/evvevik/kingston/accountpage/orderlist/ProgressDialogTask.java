/*
 * Shows the shared loading dialog only when none is open and stores it in OrderStatus; an
 * exception while showing it is swallowed, leaving the field null.
 */
package com.evvevik.kingston.accountpage.orderlist;

import com.evvevik.common.ui.R;
import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.util.dialog.MessageBox;

final class ProgressDialogTask implements Runnable {
	
	final OrderListTab tab;
	
	ProgressDialogTask(OrderListTab tab) {
		this.tab = tab;
	}
	
	@Override
	public final void run() {
		if (OrderStatus.progressDialog == null) {
			try {
				OrderStatus.progressDialog = MessageBox.showProgress(
						tab.activity, 
						tab.activity.getText(R.string.loading).toString(), 
						OrderStatus.progressCancelListener);
			} catch (Exception ex) {}
		}
	}
}

/*
 * Reuses the order action layout as a detail dialog and wires only its secondary and close
 * buttons. Confirm calls the controller's onConfirm when an order is set, and every click ends in
 * onClose.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.trade.model.entity.Order;
import com.evvevik.kingston.accountpage.controller.OrderDetailController;
import com.evvevik.ui.common.res.R;

public final class OrderDetailDialog extends Dialog 
	implements android.view.View.OnClickListener {

	private OrderDetailController controller;
	private Button confirmButton;
	private Button cancelButton;
	private Order order;
	
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_order_action);
		// The layout's primary and submit buttons get no listener here.
		confirmButton = (Button)findViewById(R.id.order_action_dialog_secondary_button);
		cancelButton = (Button)findViewById(R.id.order_action_dialog_close_button);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View view) {
		if(view.equals(confirmButton)) {
			if(order != null)
				controller.onConfirm();
		} else
		if(view.equals(cancelButton))
			;
		// Dismissal is left to the controller, because the dialog never dismisses itself.
		controller.onClose();
	}

	public OrderDetailDialog(final Activity activity, final OrderDetailController controller, final Order order) {
		super(activity);
		this.controller = controller;
		this.order = order;
	}
}

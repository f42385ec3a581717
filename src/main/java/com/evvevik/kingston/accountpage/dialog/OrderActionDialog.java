/*
 * Offers the actions for one selected order: modify, cancel, show detail or close. On creation it
 * shows or hides the modify and cancel buttons according to the order's status. Each click hands
 * off to an OrderActionController, which is then told to dismiss the dialog.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.kingston.accountpage.callback.OrderActionController;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.ui.common.res.R;

public final class OrderActionDialog extends Dialog implements View.OnClickListener {

	private Button primaryButton = null;
	private Button submitButton = null;
	private Button secondaryButton = null;
	private Button closeButton = null;

	private Order order = null;

	private OrderActionController controller = null;

	public OrderActionDialog(final Activity activity, final OrderActionController controller, final Order order) {
		super(activity);

		this.controller = controller;
		this.order = order;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog_order_action);

		primaryButton = (Button) findViewById(R.id.order_action_dialog_primary_button);
		submitButton = (Button) findViewById(R.id.order_action_dialog_submit_button);
		secondaryButton = (Button) findViewById(R.id.order_action_dialog_secondary_button);
		closeButton = (Button) findViewById(R.id.order_action_dialog_close_button);

		primaryButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// A null or empty status changes nothing, so the buttons keep whatever state the layout
		// gives them.
		final String status = order.getStatus();

		// Orders in a final state cannot be acted on, so their action buttons are hidden
		if (status != null && !"".equals(status)) {
			// Seven final statuses, matched ignoring case, hide and disable modify and cancel, and
			// any other non-empty status shows and enables them. For example, "filled" hides them
			// and "In Market" shows them.
			if (!"Cancel".equalsIgnoreCase(status) && !"Approval Rejected".equalsIgnoreCase(status)
					&& !"Filled".equalsIgnoreCase(status)
					&& !"Market Close Cancel".equalsIgnoreCase(status) && !"Reject New".equalsIgnoreCase(status)
					&& !"Reject".equalsIgnoreCase(status)
					&& !"Override Rejected".equalsIgnoreCase(status)) {

				primaryButton.setEnabled(true);
				primaryButton.setVisibility(View.VISIBLE);
				submitButton.setEnabled(true);
				submitButton.setVisibility(View.VISIBLE);
			} else {
				primaryButton.setEnabled(false);
				primaryButton.setVisibility(View.GONE);
				submitButton.setEnabled(false);
				submitButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final void onClick(final View view) {
		if (view.equals(submitButton)) {
			// Cancel and detail run only when an order is set, while modify is forwarded without
			// that check.
			if (order != null) {
				controller.cancelOrder(order);
			}
		} else if (view.equals(primaryButton)) {
			controller.modifyOrder();
		} else if (view.equals(secondaryButton)) {
			if (order != null) {
				controller.showOrderDetail();
			}
		} else if (view.equals(closeButton)) {
			;
		}
		// Reached after every click, whichever button was pressed, so the controller rather than
		// the dialog closes it.
		controller.dismissOrderDialog();
	}
}

/*
 * Shows a confirmation dialog for cancelling one order and follows that request until the server
 * reports it. Pressing confirm takes a request id from RequestIdPool and registers the dialog
 * under that id with UpdateDispatcher, as both order and trade listener. It then asks TradeManager
 * to cancel. A matching order update unregisters the order listener, sends confirmCancelOrder and
 * dismisses. A matching trade update unregisters the trade listener, returns the id to the pool,
 * refreshes the controller and dismisses.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.core.listener.OrderUpdateListener;
import com.evvevik.core.listener.TradeUpdateListener;
import com.evvevik.core.manager.TradeManager;
import com.evvevik.core.manager.UpdateDispatcher;
import com.evvevik.core.model.order.OrderUpdate;
import com.evvevik.core.model.order.TradeUpdate;
import com.evvevik.kingston.accountpage.callback.OrderController;
import com.evvevik.ui.common.res.R;
import com.evvevik.util.request.RequestIdPool;

public final class CancelOrderDialog extends Dialog
		implements View.OnClickListener, OrderUpdateListener, TradeUpdateListener {

	private String orderNo = null;
	private boolean isBuy = false;
	private int stockCode = -1;
	private String price = null;
	private String quantity = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * Holds the id taken on confirm, and is -1 until then. Both update callbacks unregister with
	 * this value, so it must stay unchanged while a request is pending.
	 */
	private byte requestId = -1;

	private OrderController controller = null;
	
	public CancelOrderDialog(
			final Activity activity, final OrderController controller, final String orderNo, 
			final boolean isBuy, final int stockCode, final String price, final String quantity) {
		super(activity);

		this.orderNo = orderNo;
		this.isBuy = isBuy;
		this.stockCode = stockCode;
		this.price = price;
		this.quantity = quantity;
		this.controller = controller;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_cancel_order);

		confirmButton = (Button) findViewById(R.id.cancel_order_dialog_confirm_button);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.cancel_order_dialog_cancel_button);
		cancelButton.setOnClickListener(this);
		
		((TextView) findViewById(R.id.cancel_order_dialog_order_no_text_view)).setText(this.orderNo);
	}

	@Override
	public final void onClick(final View view) {
		if (view.equals(confirmButton)) {
			requestId = RequestIdPool.getInstance().nextId();
			
			// Listeners are registered before the request is sent, so an update that arrives right
			// after cancelOrder is still delivered here.
			UpdateDispatcher.getInstance().addListener(requestId, (OrderUpdateListener) this);
			UpdateDispatcher.getInstance().addListener(requestId, (TradeUpdateListener) this);
			
			try {
				TradeManager.getInstance().cancelOrder(this.orderNo, this.isBuy, this.stockCode, this.price, this.quantity);
			} catch (Exception e) {
				// If the request cannot be sent, both registrations are undone and the id goes
				// back to the pool.
				UpdateDispatcher.getInstance().removeOrderUpdateListener(requestId);
				UpdateDispatcher.getInstance().removeTradeUpdateListener(requestId);
				RequestIdPool.getInstance().release(requestId);
			}
		}
		else if (view.equals(cancelButton)) {
			dismiss();
		}
	}

	@Override
	public final void onOrderUpdate(final OrderUpdate orderUpdate) {
		// Only a cancel for this dialog's own order counts, and other updates are ignored. orderNo
		// must be non-null, since equals is called on it.
		if ("Cancel".equals(orderUpdate.getAction())
				&& this.orderNo.equals(orderUpdate.getOrderNo())) {
			UpdateDispatcher.getInstance().removeOrderUpdateListener(requestId);

			try {
				TradeManager.getInstance().confirmCancelOrder(this.orderNo, this.isBuy, this.stockCode, this.price, this.quantity);
			} catch (Exception e) {
			}
			
			dismiss();
		}
	}

	@Override
	public final void onTradeUpdate(final TradeUpdate tradeUpdate) {
		if ("Cancel".equals(tradeUpdate.getAction())
				&& this.orderNo.equals(tradeUpdate.getOrderNo())) {
			// The id is returned to the pool only on this path and on the send-failure path.
			UpdateDispatcher.getInstance().removeTradeUpdateListener(requestId);
			RequestIdPool.getInstance().release(requestId);
			controller.refresh();
			
			dismiss();
		}
	}
}

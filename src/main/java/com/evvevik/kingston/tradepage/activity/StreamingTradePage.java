/*
 * Page 302 reads the order, its stock name and lot size from TempStore, formats the order time and
 * fills one text view; it registers no listeners.
 */
package com.evvevik.kingston.tradepage.activity;

import android.widget.TextView;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.util.app.TempStore;

/**
 * The order page (page 302) that the order list opens for detail and modify: it shows the order
 * selected there, read from the ORDER_BOOK_* keys of TempStore.
 */
public class StreamingTradePage extends MTActivity {
	
	public StreamingTradePage() {
		super((short) 302);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.trade_page);
		
		Order order = (Order) TempStore.getInstance().get("ORDER_BOOK_ORDER");
		// Without an order, the page stays as the bare layout.
		if (order == null) {
			return;
		}
		
		String time = order.getOrderTime();
		try {
			// On a parse failure, the raw compact time is shown as it is.
			time = OrderStatus.dateTimeFormat.format(OrderStatus.compactDateTimeFormat.parse(time));
		} catch (Exception ex) {}
		
		((TextView) findViewById(R.id.trade_page_order)).setText(getString(R.string.trade_page_order,
				order.getOrderId(), order.getStockCode(), TempStore.getInstance().get("ORDER_BOOK_STOCK_NAME"),
				getText(order.isBuy() ? R.string.buy : R.string.sell), order.getPrice(), order.getQuantity(),
				order.getFilledQuantity(), OrderStatus.getStatusText(this, order.getStatus()), time,
				TempStore.getInstance().get("ORDER_BOOK_STOCK_LOT_SIZE")));
	}
	
	/**
	 * Nothing to listen to or release, so the three hooks are empty.
	 */
	@Override
	protected void addListeners() {
	}
	
	@Override
	protected void removeListeners() {
	}
	
	@Override
	protected void releaseLayout() {
	}
}

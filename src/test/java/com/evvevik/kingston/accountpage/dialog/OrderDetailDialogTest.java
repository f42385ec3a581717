/*
 * Tests which controller callbacks OrderDetailDialog makes. Every button press appends to one
 * shared string, so the single final assertion proves both which calls happen and their order,
 * across a dialog built with an order and one built with none.
 */
package com.evvevik.kingston.accountpage.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvevik.kingston.accountpage.controller.OrderDetailController;
import com.evvevik.trade.model.entity.Order;
import com.evvevik.ui.common.res.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailDialogTest {

	@Test
	public void confirmNeedsAnOrderAndEveryClickTellsOfClosing() throws Exception {
		// The expected "confirm;close;close;close;" reads as three clicks. The secondary button
		// with an order gives confirm then close, the close button gives close, and the secondary
		// button with a null order gives close alone.
		final StringBuilder calls = new StringBuilder();
		OrderDetailController controller = new OrderDetailController() {
			@Override
			public void onConfirm() {
				calls.append("confirm;");
			}

			@Override
			public void onClose() {
				calls.append("close;");
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		OrderDetailDialog dialog = new OrderDetailDialog(activity, controller, new Order(new JSONObject().put("id", "00005")));
		dialog.show();
		dialog.findViewById(R.id.order_action_dialog_secondary_button).performClick();
		dialog.findViewById(R.id.order_action_dialog_close_button).performClick();

		// Same controller and same button as before, but with no order; this click must not reach
		// onConfirm.
		OrderDetailDialog noOrder = new OrderDetailDialog(activity, controller, null);
		noOrder.show();
		noOrder.findViewById(R.id.order_action_dialog_secondary_button).performClick();
		assertEquals("confirm;close;close;close;", calls.toString());
	}
}

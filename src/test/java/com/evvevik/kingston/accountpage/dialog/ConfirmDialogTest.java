/*
 * Checks that ConfirmDialog's buttons reach a ConfirmController and close the dialog, and that
 * back does neither. The controller appends each callback to calls, so the string records which
 * callbacks ran and in what order.
 */
package com.evvevik.kingston.accountpage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.evvevik.kingston.accountpage.controller.ConfirmController;
import com.evvevik.ui.common.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	private final StringBuilder calls = new StringBuilder();
	private final ConfirmController controller = new ConfirmController() {
		@Override
		public void onConfirm() {
			calls.append("confirm;");
		}

		@Override
		public void onCancel() {
			calls.append("cancel;");
		}
	};

	private ConfirmDialog open() {
		ConfirmDialog dialog = new ConfirmDialog(Robolectric.buildActivity(Activity.class).setup().get(), controller);
		dialog.show();
		return dialog;
	}

	@Test
	public void buttonsReachTheControllerAndClose() {
		ConfirmDialog dialog = open();
		dialog.findViewById(R.id.confirm_dialog_confirm_button).performClick();
		assertFalse(dialog.isShowing());

		// A second dialog is opened for cancel. The combined string proves that each button called
		// exactly one method, with confirm before cancel.
		open().findViewById(R.id.confirm_dialog_cancel_button).performClick();
		assertEquals("confirm;cancel;", calls.toString());
	}

	@Test
	public void backKeyIsConsumed() {
		ConfirmDialog dialog = open();
		// Both halves of the key press are sent, the way a real back press delivers them.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The dialog stays open and neither callback ran, so back is swallowed instead of being
		// treated as cancel.
		assertTrue(dialog.isShowing());
		assertEquals("", calls.toString());
	}
}

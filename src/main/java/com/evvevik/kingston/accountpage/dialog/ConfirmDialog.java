/*
 * Presents a yes/no dialog that passes the choice to a ConfirmController and then closes. Neither
 * the back key nor a touch outside closes it.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.kingston.accountpage.controller.ConfirmController;
import com.evvevik.ui.common.res.R;

public final class ConfirmDialog extends Dialog
		implements View.OnClickListener {

	private ConfirmController controller = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	public ConfirmDialog(final Activity activity, final ConfirmController controller) {
		super(activity);

		this.controller = controller;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_confirm);

		confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm_button);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel_button);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View view) {
		if (view.equals(confirmButton)) {
			controller.onConfirm();
		}
		else if (view.equals(cancelButton)) {
			controller.onCancel();
		}
		
		// Runs after every click, including a click from a view that matched neither button.
		dismiss();
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes back and keeps the dialog open. Other keys return false and are
		// not passed to the default Dialog handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) return true;
		else return false;
	}
}

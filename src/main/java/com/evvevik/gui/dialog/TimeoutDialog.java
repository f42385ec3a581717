package com.evvevik.gui.dialog;

import android.content.Context;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * Notice shown on the login page after timeout ended the earlier session.
 */
public final class TimeoutDialog extends NoticeDialog {

	public TimeoutDialog(Context context)
	{
		super(context, R.string.timeout_dialog_title, R.string.timeout_dialog_message, R.string.yes_button_label, 0);
	}
}

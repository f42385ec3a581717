/*
 * One-button notice with no callback: its button only dismisses it, since the base onAccepted is
 * empty.
 */
package com.evvevik.gui.dialog;

import android.content.Context;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * Notice shown on the login page after logout ended the earlier session.
 */
public final class LogoutDialog extends NoticeDialog {

	public LogoutDialog(Context context)
	{
		super(context, R.string.logout_dialog_title, R.string.logout_dialog_message, R.string.yes_button_label, 0);
	}
}

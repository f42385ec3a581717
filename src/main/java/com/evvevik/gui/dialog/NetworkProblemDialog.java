/*
 * One-button notice with no callback; its yes button only dismisses it, since the base onAccepted
 * does nothing.
 */
package com.evvevik.gui.dialog;

import android.content.Context;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * Notice shown on the login page after network problem ended the earlier session.
 */
public final class NetworkProblemDialog extends NoticeDialog {

	public NetworkProblemDialog(Context context)
	{
		super(context, R.string.network_problem_dialog_title, R.string.network_problem_dialog_message, R.string.yes_button_label, 0);
	}
}

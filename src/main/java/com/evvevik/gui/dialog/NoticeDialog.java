/*
 * Shared base of the notice dialogs: onCreate picks the layout and wires the buttons, updateTexts
 * (run from onStart) fills the texts, and onClick routes a press to the subclass hook.
 */
package com.evvevik.gui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * A title, a message and one button (or two, when a decline label is given), on the shared
 * dialog layouts. Each click dismisses it, then runs onAccepted or onDeclined.
 */
abstract class NoticeDialog extends LocalizedDialog implements View.OnClickListener {

	private final int titleId;
	private final int messageId;
	private final int acceptId;
	/**
	 * Zero means no decline button: it selects the one-button layout and leaves declineButton
	 * null.
	 */
	private final int declineId;
	private Button acceptButton;
	private Button declineButton;

	NoticeDialog(Context context, int titleId, int messageId, int acceptId, int declineId)
	{
		super(context);
		this.titleId = titleId;
		this.messageId = messageId;
		this.acceptId = acceptId;
		this.declineId = declineId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// btn_left is the accept button in either layout; btn_right is looked up only in the
		// two-button one.
		setContentView(declineId == 0 ? R.layout.dialog_single_button : R.layout.dialog_two_button);
		acceptButton = (Button) findViewById(R.id.btn_left);
		acceptButton.setOnClickListener(this);
		if (declineId != 0)
		{
			declineButton = (Button) findViewById(R.id.btn_right);
			declineButton.setOnClickListener(this);
		}
	}

	@Override
	protected final void updateTexts()
	{
		((TextView) findViewById(R.id.tv_title)).setText(titleId);
		((TextView) findViewById(R.id.tv_message)).setText(messageId);
		acceptButton.setText(acceptId);
		// Null in the one-button layout, where no decline text is set.
		if (declineButton != null)
		{
			declineButton.setText(declineId);
		}
	}

	@Override
	public final void onClick(View view)
	{
		// Dismissing first lets the hook show another dialog or close the page without this one
		// staying up.
		dismiss();
		if (view == acceptButton)
		{
			onAccepted();
		}
		else
		{
			// Any view other than the accept button counts as decline; only the two buttons carry
			// this listener.
			onDeclined();
		}
	}

	/**
	 * Empty by default, so a one-button notice without an override just closes.
	 */
	protected void onAccepted()
	{
	}

	protected void onDeclined()
	{
	}
}

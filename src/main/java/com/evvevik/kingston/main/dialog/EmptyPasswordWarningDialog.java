/*
 * One-button warning dialog for an empty password. onCreate builds an untitled layout and wires
 * the confirm button to this listener. updateTexts fills the title, the message and the button
 * label from string resources.
 */
package com.evvevik.kingston.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.dialog.LocalizedDialog;
import com.evvevik.kingston.mtrader.activity.R;

public final class EmptyPasswordWarningDialog extends LocalizedDialog implements View.OnClickListener
{
	private Button confirmButton;
	
	public EmptyPasswordWarningDialog(Context context)
	{
		super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.empty_password_warning_dialog_layout);
		// confirmButton stays null until onCreate has run, so code that can run earlier has to
		// check it.
		this.confirmButton = ((Button)findViewById(R.id.empty_password_warning_dialog_confirm_button));
		this.confirmButton.setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View view)
	{
		// Only the confirm button dismisses the dialog; clicks from any other view do nothing.
		if (view == this.confirmButton) {
			dismiss();
		}
	}
	
	@Override
	protected final void updateTexts()
	{
		((TextView)findViewById(R.id.empty_password_warning_dialog_title_textview)).setText(R.string.login_page_missing_password_dialog_title);
		((TextView)findViewById(R.id.empty_password_warning_dialog_message_textview)).setText(R.string.login_page_missing_password_dialog_message);
		// Skips the label when updateTexts runs before onCreate has found the button.
		if (this.confirmButton != null) {
			this.confirmButton.setText(R.string.yes_button_label);
		}
	}
}

/*
 * First-login disclaimer dialog. It loads a language-specific HTML page from the app assets into a
 * WebView and offers accept and decline buttons. Accepting writes FIRST_LOGIN as false and then
 * calls onAccept. Declining calls onDecline. Each click closes the dialog.
 */
package com.evvevik.kingston.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.push.model.Account;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.app.PrefsHelper;

import java.util.HashSet;

public final class FirstTimeDisclaimerDialog extends Dialog implements View.OnClickListener
{
	private Button acceptButton = null;
	private Button declineButton = null;
	private DialogCallback dialogCallback = null;
	private HashSet<Account> accounts = null;
	
	public FirstTimeDisclaimerDialog(Context context, DialogCallback dialogCallback, HashSet<Account> accounts)
	{
		// Theme_Light is a full-window theme, so the dialog fills the screen instead of floating.
		super(context, android.R.style.Theme_Light);
		// Requested before any content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialogCallback = dialogCallback;
		this.accounts = accounts;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_time_login_disclaimer_dialog_layout);
		this.acceptButton = ((Button)findViewById(R.id.first_time_disclaimer_dialog_accept_button));
		this.acceptButton.setOnClickListener(this);
		this.declineButton = ((Button)findViewById(R.id.first_time_disclaimer_dialog_not_accept_button));
		this.declineButton.setOnClickListener(this);
		((TextView)findViewById(R.id.first_time_disclaimer_dialog_title_textview)).setText(R.string.first_time_disclaimer_title);
		this.acceptButton.setText(R.string.first_time_disclaimer_accept);
		this.declineButton.setText(R.string.first_time_disclaimer_not_accept);
		// Any saved language value outside 0 to 2 falls to the default case and gets the English
		// page.
		String url;
		// disclaimer page by the saved language: 0 English, 1 traditional Chinese, 2 simplified Chinese
		switch (PrefsHelper.get(getContext(), GuiPrefs.prefsName, GuiPrefs.languageKey, 1))
		{
		case 0: 
			url = "file:///android_asset/first_time_disclaimer_en.html";
			break;
		case 1: 
			url = "file:///android_asset/first_time_disclaimer_tc.html";
			break;
		case 2: 
			url = "file:///android_asset/first_time_disclaimer_sc.html";
			break;
		default: 
			url = "file:///android_asset/first_time_disclaimer_en.html";
		}
		((WebView)findViewById(R.id.first_time_disclaimer_dialog_webview)).loadUrl(url);
	}
	
	@Override
	public final void onClick(View view)
	{
		// FIRST_LOGIN is written before onAccept, so the callback already sees the flag cleared.
		if (view == this.acceptButton)
		{
			PrefsHelper.put(getContext(), GuiPrefs.prefsName, "FIRST_LOGIN", false);
			this.dialogCallback.onAccept();
		}
		else if (view.equals(this.declineButton))
		{
			// Declining leaves FIRST_LOGIN unchanged.
			this.dialogCallback.onDecline();
			dismiss();
		}
		// Runs after either branch and for clicks from any other view, so every click closes the
		// dialog.
		dismiss();
	}
}

/*
 * Sends login on to second-factor authentication. The method name is looked up in
 * LoginPageActivity.verifyTypeMap. If the method is found and registered with ResendHelper, the
 * TFA activity is launched with the method's code. Otherwise the loading dialog closes, the
 * connection drops, and an error dialog names the unknown method.
 */
package com.evvevik.kingston.main.activity;

import android.content.Context;
import android.content.Intent;

import com.evvevik.trade.service.ConnectionManager;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.activity.TFAIAsiaActivity;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.SingleButtonDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.model.AuthMethod;

final class StartTfaAuthTask implements Runnable
{
	final LoginPageActivity activity;
	
	private final String authMethodName;
	private final Context context;
	private final ByteCallback listener;
	
	StartTfaAuthTask(LoginPageActivity activity, String authMethodName, Context context, ByteCallback listener)
	{
		this.activity = activity;
		this.authMethodName = authMethodName;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		this.activity.dismissLoginDialog();
		// A name that is missing from the map gives null, which takes the error branch.
		AuthMethod authMethod = LoginPageActivity.verifyTypeMap.get(this.authMethodName);
		
		if ((authMethod != null) && (ResendHelper.getInstance().isRegistered(authMethod)))
		{
			Intent intent = new Intent();
			intent.setClass(this.context, TFAIAsiaActivity.class);
			intent.putExtra("BUNDLE_KEY_AUTH_METHOD", authMethod.getCode());
			this.activity.startActivity(intent);
		}
		else
		{
			LoginPageActivity.dismissLoadingDialog(this.activity);
			// Disconnect failures are ignored so that the error dialog is still shown.
			try
			{
				ConnectionManager.getInstance().disconnect();
			}
			catch (Exception e) {}
			// The unrecognised method name is put into the unknown-auth-type message. Byte 113 and
			// the listener go to the dialog unchanged.
			new SingleButtonDialog(this.context, (byte)113, this.listener, this.activity.getString(R.string.dialog_error_title), this.activity.getString(R.string.tfa_dialog_unknown_auth_type, new Object[] { this.authMethodName }), this.activity.getString(R.string.tfa_btn_confirm)).show();
		}
	}
}

/*
 * Shows a reminder that Back and outside taps cannot dismiss, so the confirm button is the only
 * way to close it. On confirm it writes an int preference under a fixed key: remindValue if the
 * not-show box is checked, else -1. Tapping the label text toggles the box through performClick.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.util.app.PrefsHelper;

public final class PasswordRemindDialog extends Dialog implements View.OnClickListener {

	private TextView notShowText = null;
	private CheckBox notShowCheckBox = null;
	private Button confirmButton = null;
	private int remindValue = -1;

	public PasswordRemindDialog(Context context, int remindValue) {
		super(context);
		this.remindValue = remindValue;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_change_pwd_remind);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		notShowText = (TextView) findViewById(R.id.tv_not_show);
		notShowText.setOnClickListener(this);
		notShowCheckBox = (CheckBox) findViewById(R.id.cb_not_show);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View v) {
		if (v == confirmButton) {
			if (notShowCheckBox.isChecked()) {
				PrefsHelper.put(getContext(), GuiPrefs.prefsName, "CHANGE_PWD_NOT_SHOW_SHARED_PREFERENCE_NAME", remindValue);
			} else {
				// Writing -1 here overwrites any value stored by an earlier confirm with the box
				// checked.
				PrefsHelper.put(getContext(), GuiPrefs.prefsName, "CHANGE_PWD_NOT_SHOW_SHARED_PREFERENCE_NAME", -1);
			}
			dismiss();
		} else if (v == notShowText) {
			notShowCheckBox.performClick();
		}
	}
}

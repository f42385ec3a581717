/*
 * Base dialog that rereads its texts in onStart, which runs after onCreate and again on every
 * show.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose texts are set by updateTexts once its views exist, each time it is shown, so they
 * follow the language in force.
 */
public abstract class LocalizedDialog extends Dialog {

	public LocalizedDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Called after super.onStart, so subclasses find their views already created.
		updateTexts();
	}

	protected abstract void updateTexts();
}

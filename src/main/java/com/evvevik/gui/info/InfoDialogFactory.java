/*
 * Process-wide factory: pages register themselves on resume, and createDialog builds on the last
 * one; both are synchronized, so they see the same activity.
 */
package com.evvevik.gui.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * Builds the plain info dialog on the page that was resumed last.
 */
public final class InfoDialogFactory {

	private static final InfoDialogFactory instance = new InfoDialogFactory();

	/**
	 * Null until some page has resumed.
	 */
	private Activity activity = null;

	public static InfoDialogFactory getInstance()
	{
		return instance;
	}

	/** Called by a page when it resumes. */
	public synchronized void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public synchronized Dialog createDialog()
	{
		// The dialog is built but not shown; OK has no listener, so pressing it only closes the
		// dialog.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.info_dialog_title)
				.setMessage(R.string.info_dialog_message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}

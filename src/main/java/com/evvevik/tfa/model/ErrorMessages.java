/*
 * Maps error code strings to string resource ids for an error dialog's title and message. Both
 * maps hold the same seven keys, and every key's title is the same generic error title. get
 * returns null for any other code, so callers must handle an unknown key.
 */
package com.evvevik.tfa.model;

import com.evvevik.kingston.mtrader.activity.R;

import java.util.HashMap;

public final class ErrorMessages {
	public static final HashMap<String, Integer> errorTitles = new HashMap<String, Integer>();
	static {
		errorTitles.put("ERR001", R.string.dialog_error_title);
		errorTitles.put("ERR002", R.string.dialog_error_title);
		errorTitles.put("ERR003", R.string.dialog_error_title);
		errorTitles.put("ERR004", R.string.dialog_error_title);
		errorTitles.put("ERR005", R.string.dialog_error_title);
		errorTitles.put("ERR006", R.string.dialog_error_title);
		errorTitles.put("ERR999", R.string.dialog_error_title);
	}
	public static final HashMap<String, Integer> errorMessages = new HashMap<String, Integer>();
	static {
		errorMessages.put("ERR001", R.string.tfa_iasia_error_err001);
		errorMessages.put("ERR002", R.string.tfa_iasia_error_err002);
		errorMessages.put("ERR003", R.string.tfa_iasia_error_err003);
		errorMessages.put("ERR004", R.string.tfa_iasia_error_err004);
		errorMessages.put("ERR005", R.string.tfa_iasia_error_err005);
		errorMessages.put("ERR006", R.string.tfa_iasia_error_err006);
		errorMessages.put("ERR999", R.string.tfa_iasia_error_err999);
	}
}

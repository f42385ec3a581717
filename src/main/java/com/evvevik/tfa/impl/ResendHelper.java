/*
 * Holds shared settings and per-method state for verification resend prompts. The one instance
 * keeps fixed defaults (code length, mask character, retry limit, date ranges, day window,
 * timeout), a list of registered auth methods and two flag maps recording which methods had their
 * prompt shown or finished. The static methods pick the prompt title and message text for a method
 * from Android string resources.
 */
package com.evvevik.tfa.impl;

import android.app.Activity;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.model.AuthMethod;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResendHelper {
	private static final ResendHelper instance = new ResendHelper();
	/**
	 * A method absent from either map counts as false in isShown and isDone; the shown code only
	 * ever sets these flags and never clears them.
	 */
	private HashMap<AuthMethod, Boolean> shownTypes = new HashMap<AuthMethod, Boolean>();
	private HashMap<AuthMethod, Boolean> doneTypes = new HashMap<AuthMethod, Boolean>();
	/**
	 * A list, so registering the same method twice keeps two entries; isRegistered only checks
	 * presence.
	 */
	private ArrayList<AuthMethod> registeredTypes = new ArrayList<AuthMethod>();
	
	private boolean enabled = false;
	private int codeLength = 4;
	private char maskChar = '*';
	private int maxRetries = 3;
	private String prefix = "";
	/**
	 * MMdd start dates scanned by TimeChecker; the list is empty by default, which makes
	 * TimeChecker skip its time fetch.
	 */
	private ArrayList<Integer> dates = new ArrayList<Integer>();  
	/**
	 * Length in days of each date range that starts at an entry of dates.
	 */
	private int maxDays = 7;
	/**
	 * 15 * 60 * 1000 = 900000 ms; the l suffix makes the product a long.
	 */
	private long timeoutMillis = 15 * 60 * 1000l;
	
	public static ResendHelper getInstance() {
		return instance;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final int getCodeLength() {
		return codeLength;
	}
	
	public final char getMaskChar() {
		return maskChar;
	}
	
	public final int getMaxRetries() {
		return maxRetries;
	}
	
	public final ArrayList<Integer> getDates() {
		// Returns the list held by this object, so a caller that adds to it changes the ranges
		// TimeChecker scans.
		return this.dates;
	}
	
	public final int getMaxDays() {
		return maxDays;
	}
	
	public final long getTimeoutMillis() {
		return timeoutMillis;
	}
	
	public final void registerType(AuthMethod type) {
		registeredTypes.add(type);
	}
	
	public final boolean isRegistered(AuthMethod type) {
		return registeredTypes.contains(type);
	}
	
	public final void markShown(AuthMethod type) {
		shownTypes.put(type, true);
	}
	
	public final boolean isShown(AuthMethod type) {
		return shownTypes.containsKey(type) ? shownTypes.get(type) : false;
	}
	
	public final void markDone(AuthMethod type) {
		doneTypes.put(type, true);
	}
	
	public final boolean isDone(AuthMethod type) {
		return doneTypes.containsKey(type) ? doneTypes.get(type) : false;
	}
	
	public static String getResendTitle(Activity activity, AuthMethod method) {
		String result = "";
		// Push methods get their own title and code-based methods share one; any other method
		// yields an empty string, and a null method throws NullPointerException from the switch.
		switch (method) {
		case PUSH:
		case PUSH_VERIFY:
			result = activity.getString(R.string.tfa_dialog_resend_title_push);
			break;
		case EMAIL:
		case SMS:
		case PASSCODE:
		case EMAIL_VERIFY:
		case SMS_VERIFY:
			result = activity.getString(R.string.tfa_dialog_resend_remind_title);
			break;
			default:
				break;
		
		}
		
		return result;
	}
	
	
	
	public static String getResendMessage(Activity activity, AuthMethod method) {
		String result = "";
		// Same grouping as getResendTitle, but it picks the message strings.
		switch (method) {
		case PUSH:
		case PUSH_VERIFY:
			result = activity.getString(R.string.tfa_dialog_resend_msg_remind_push);
			break;
		case EMAIL:
		case SMS:
		case PASSCODE:
		case EMAIL_VERIFY:
		case SMS_VERIFY:
			result = activity.getString(R.string.tfa_dialog_resend_msg_remind);
			break;
			default:
				break;
		
		}
		
		return result;
	}
}

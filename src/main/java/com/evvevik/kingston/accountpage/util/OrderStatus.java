/*
 * Static helpers shared by the account page dialogs, turning order codes into display text and
 * back. getStatusText maps a status code to a localized string. toOrderTypeCode and
 * toOrderTypeText convert between order type labels and one-letter codes, and getValidityDays
 * reads a validity label as a number of days. The class also holds shared date formats, a progress
 * dialog slot that ProgressCancelListener clears, and two status-to-colour maps filled once in the
 * static initializer.
 */
package com.evvevik.kingston.accountpage.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.evvevik.ui.common.res.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class OrderStatus {

	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances must not be used from several
	 * threads at once.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Static slot for the current progress dialog. progressCancelListener sets it back to null on
	 * cancel.
	 */
	public static ProgressDialog progressDialog = null;
	
	public static final DialogInterface.OnCancelListener progressCancelListener = new ProgressCancelListener();
	
	public static final Integer ZERO = 0;
	public static final Integer ONE = 1;
	
	/**
	 * Keys are the same status codes getStatusText accepts, and values are hex colour strings.
	 * blackStatusColors has the same fifteen keys, all mapped to one value.
	 */
	public static final HashMap<String, String> statusColors = new HashMap<String, String>();
	public static final HashMap<String, String> blackStatusColors = new HashMap<String, String>();

	/**
	 * Compares statusCode exactly, including case. "Host Reg" returns the code itself instead of a
	 * resource string, and an unknown code or null returns null. For example, "Cancel" gives the
	 * localized cancel text, while "cancel" gives null.
	 */
	public static String getStatusText(
			final Activity activity, final String statusCode) {
		if ("Approval Rejected".equals(statusCode)) {
			return activity.getText(R.string.order_status_approval_rejected).toString();
		}
		else if ("Approval Required".equals(statusCode)) {
			return activity.getText(R.string.order_status_approval_required).toString();
		}
		else if ("Approving".equals(statusCode)) {
			return activity.getText(R.string.order_status_approving).toString();
		}
		else if ("Cancel".equals(statusCode)) {
			return activity.getText(R.string.order_status_cancel).toString();
		}
		else if ("Filled".equals(statusCode)) {
			return activity.getText(R.string.order_status_filled).toString();
		}
		else if ("Host Reg".equals(statusCode)) {
			return "Host Reg";
		}
		else if ("In Market".equals(statusCode)) {
			return activity.getText(R.string.order_status_in_market).toString();
		}
		else if ("Market Close Cancel".equals(statusCode)) {
			return activity.getText(R.string.order_status_market_close_cancel).toString();
		}
		else if ("Override Fail".equals(statusCode)) {
			return activity.getText(R.string.order_status_override_fail).toString();
		}
		else if ("Override Success".equals(statusCode)) {
			return activity.getText(R.string.order_status_override_success).toString();
		}
		else if ("Overriding".equals(statusCode)) {
			return activity.getText(R.string.order_status_overriding).toString();
		}
		else if ("Partially Filled".equals(statusCode)) {
			return activity.getText(R.string.order_status_partially_filled).toString();
		}
		else if ("Reject New".equals(statusCode)) {
			return activity.getText(R.string.order_status_reject_new).toString();
		}
		else if ("Waiting".equals(statusCode)) {
			return activity.getText(R.string.order_status_waiting).toString();
		}
		else if ("Reject".equals(statusCode)) {
			return activity.getText(R.string.order_status_reject).toString();
		}
		else if ("Override Rejected".equals(statusCode)) {
			return activity.getText(R.string.order_status_override_rejected).toString();
		}

		return null;
	}

	/**
	 * Reverse of toOrderTypeText, matching the label against each localized resource string in
	 * turn. orderTypeText must be non-null because equals is called on it, and unmatched text
	 * returns null.
	 */
	public static String toOrderTypeCode(final Activity activity, final String orderTypeText) {
		if (orderTypeText.equals(activity.getText(R.string.order_type_limit).toString())) {
			return "L";
		}
		else if (orderTypeText.equals(activity.getText(R.string.order_type_market).toString())) {
			return "E";
		}
		else if (orderTypeText.equals(activity.getText(R.string.order_type_stop_limit).toString())) {
			return "S";
		}
		else if (orderTypeText.equals(activity.getText(R.string.order_type_at_the_opening).toString())) {
			return "A";
		}
		else if (orderTypeText.equals(activity.getText(R.string.order_type_at_the_close).toString())) {
			return "O";
		}

		return null;
	}

	/**
	 * Comparisons are made on the literals, so a null or unknown code falls through to null.
	 */
	public static String toOrderTypeText(final Activity activity, final String orderTypeCode) {

		if ("L".equals(orderTypeCode)) {
			return activity.getText(R.string.order_type_limit).toString();
		}
		else if ("E".equals(orderTypeCode)) {
			return activity.getText(R.string.order_type_market).toString();
		}
		else if ("S".equals(orderTypeCode)) {
			return activity.getText(R.string.order_type_stop_limit).toString();
		}
		else if ("A".equals(orderTypeCode)) {
			return activity.getText(R.string.order_type_at_the_opening).toString();
		}
		else if ("O".equals(orderTypeCode)) {
			return activity.getText(R.string.order_type_at_the_close).toString();
		}

		return null;
	}

	/**
	 * Returns 3, 7, 14 or 30 depending on which validity label periodText equals.
	 * Unmatched text, including null, falls back to 3.
	 */
	public static int getValidityDays(final Activity activity, final String periodText) {
		// The first match wins, so if two labels had the same text the smaller number would be
		// returned.
		int validityDays = 3;
		if (activity.getText(R.string.cancel_order_confirm_validity_selection_3_days).toString().equals(periodText)) {
			validityDays = 3;
		}
		else if (activity.getText(R.string.cancel_order_confirm_validity_selection_7_days).toString().equals(periodText)) {
			validityDays = 7;
		}
		else if (activity.getText(R.string.cancel_order_confirm_validity_selection_14_days).toString().equals(periodText)) {
			validityDays = 14;
		}
		else if (activity.getText(R.string.cancel_order_confirm_validity_selection_30_days).toString().equals(periodText)) {
			validityDays = 30;
		}
		
		return validityDays;
	}

	static {
		// Runs once when the class loads. A status code missing here, such as "Host Reg", has no
		// colour entry.
		statusColors.put("Filled", "#AFFF3E"); // Light green
		statusColors.put("Cancel", "#FD0000"); // Red
		statusColors.put("In Market", "#FFA301"); // Orange
		statusColors.put("Partially Filled", "#027E06"); // Dark green
		statusColors.put("Approval Required",
				"#D4D4D2"); 
		statusColors.put("Approval Rejected", "#F6C4CA");
		statusColors.put("Approving", "#00FCF6");
		statusColors.put("Overriding",
				"#00FCF6");
		statusColors.put("Override Success", "#FFA301");
		statusColors.put("Override Fail", "#F6C4CA");
		statusColors.put("Market Close Cancel", "#FD0000");
		statusColors.put("Reject New", "#F6C4CA");
		statusColors.put("Waiting", "#FFA301");
		statusColors.put("Reject", "#F6C4CA");
		statusColors.put("Override Rejected", "#F6C4CA");

		blackStatusColors.put("Filled", "#000000");
		blackStatusColors.put("Cancel", "#000000");
		blackStatusColors.put("In Market", "#000000");
		blackStatusColors.put("Partially Filled", "#000000");
		blackStatusColors.put("Approval Required", "#000000");
		blackStatusColors.put("Approval Rejected", "#000000");
		blackStatusColors.put("Approving", "#000000");
		blackStatusColors.put("Overriding", "#000000");
		blackStatusColors.put("Override Success", "#000000");
		blackStatusColors.put("Override Fail", "#000000");
		blackStatusColors.put("Market Close Cancel", "#000000");
		blackStatusColors.put("Reject New", "#000000");
		blackStatusColors.put("Waiting", "#000000");
		blackStatusColors.put("Reject", "#000000");
		blackStatusColors.put("Override Rejected", "#000000");
	}
}

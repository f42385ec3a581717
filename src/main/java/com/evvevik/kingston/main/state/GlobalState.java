/*
 * Plain static fields with no methods: any code can read or overwrite them, and none are set in
 * the code here.
 */
package com.evvevik.kingston.main.state;

import android.app.ProgressDialog;

public final class GlobalState {

	public static ProgressDialog progressDialog = null;

	public static String host = null;
	public static String port = null;

	public static int retryCount;
	public static int maxRetries;

	public static int resultCode, requestCode;

	public static String token = null;

}

/*
 * Cancelling any dialog this listener is set on clears the shared OrderStatus.progressDialog slot.
 */
package com.evvevik.kingston.accountpage.util;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(final DialogInterface dialog) {
		OrderStatus.progressDialog = null;
	}
}

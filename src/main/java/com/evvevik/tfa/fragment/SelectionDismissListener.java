/*
 * Clears the owning fragment's spinnerPopup when the dropdown is dismissed, so a later tap on the
 * selected label or indicator can open a new dropdown.
 */
package com.evvevik.tfa.fragment;

import android.content.DialogInterface;

final class SelectionDismissListener implements DialogInterface.OnDismissListener {
	final TfaInputSelectionFragment owner;

	SelectionDismissListener(final TfaInputSelectionFragment fragment) {
		this.owner = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.owner.spinnerPopup = null;
	}
}

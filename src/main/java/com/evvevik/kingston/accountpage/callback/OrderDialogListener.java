/*
 * Base of OrderActionController, whose implementers close the action dialog here.
 */
package com.evvevik.kingston.accountpage.callback;

/**
 * Told after every click in the order action dialog, to close it.
 */
public interface OrderDialogListener {

	void dismissOrderDialog();
}

/*
 * Dismiss listener that hands its activity to TFABaseActivity.clearErrorDialog whenever the
 * attached dialog closes.
 */
package com.evvevik.tfa.activity;

import android.content.DialogInterface;

final class BaseDismissListener implements DialogInterface.OnDismissListener {

  final TFABaseActivity activity;

  BaseDismissListener(final TFABaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    TFABaseActivity.clearErrorDialog(activity);
  }

}

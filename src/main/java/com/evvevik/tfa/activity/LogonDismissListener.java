/*
 * Dismiss listener that ends the logon session: closing the attached dialog calls resetSession on
 * its activity.
 */
package com.evvevik.tfa.activity;

import android.content.DialogInterface;

final class LogonDismissListener implements DialogInterface.OnDismissListener {

  final TFABaseActivity activity;

  LogonDismissListener(final TFABaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.resetSession();
  }

}

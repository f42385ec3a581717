/*
 * Runnable that shows the first-time disclaimer dialog with the activity's disclaimerOption and
 * stores it in disclaimerDialog.
 */
package com.evvevik.tfa.activity;

import android.content.Context;

import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.kingston.main.dialog.FirstTimeDisclaimerDialog;

final class MainDialogShowTask implements Runnable {

  final TFABaseActivity activity;
  private final Context context;
  private final DialogCallback callback;

  MainDialogShowTask(TFABaseActivity activity, Context context, DialogCallback callback) {
    this.activity = activity;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // A dialog already held in disclaimerDialog blocks a second one, so posting this task
    // repeatedly shows the disclaimer once until the field is cleared.
    if (activity.disclaimerDialog == null) {
      activity.disclaimerDialog = new FirstTimeDisclaimerDialog(context, callback, activity.disclaimerOption);
      activity.disclaimerDialog.show();
    }
  }

}

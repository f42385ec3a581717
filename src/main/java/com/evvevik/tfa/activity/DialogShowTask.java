/*
 * Runnable that shows one ErrorDialog for the activity and keeps it in the activity's errorDialog
 * field.
 */
package com.evvevik.tfa.activity;

import android.content.Context;

import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.gui.dialog.ErrorDialog;

final class DialogShowTask implements Runnable {

  final TFABaseActivity activity;
  private final Context context;
  private final DialogCallback callback;

  DialogShowTask(TFABaseActivity activity, Context context, DialogCallback callback) {
    this.activity = activity;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void run() {
      try {
        // While errorDialog is set, later posts of this task do nothing, so repeated errors don't
        // stack dialogs.
        if (activity.errorDialog == null) {
            activity.errorDialog = new ErrorDialog(context, callback);
          activity.errorDialog.show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

}

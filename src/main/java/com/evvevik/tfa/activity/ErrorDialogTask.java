/*
 * Runnable that shows the login-failed dialog on the host activity, with event 115 for its button
 * and the given listener.
 */
package com.evvevik.tfa.activity;

import android.app.Activity;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.SingleButtonDialog;

final class ErrorDialogTask implements Runnable {
  private final Activity hostActivity;
  private final ByteCallback listener;

  final TFAIAsiaActivity activity;

  ErrorDialogTask(TFAIAsiaActivity activity, Activity hostActivity, ByteCallback listener) {

    this.activity = activity;

    this.hostActivity = hostActivity;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Showing a dialog on an activity that is finishing or destroyed fails with a window error.
    // Because this task is posted, it may run after that point.
    if (!hostActivity.isFinishing() && !hostActivity.isDestroyed())
      new SingleButtonDialog(hostActivity, (byte) 115, listener, R.string.dialog_error_title, R.string.login_failed_message).show();
  }

}

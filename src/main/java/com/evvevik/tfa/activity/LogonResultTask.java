/*
 * Runs on the activity's handler to present the outcome of an authentication response. Any login
 * dialog still showing is dismissed first. A status of "1" or "Y" stops there, with nothing shown.
 * Otherwise progress is hidden and a single SingleButtonDialog is built from either the logon
 * session's status or the response's error code. It is stored in loginDialog, so the next response
 * can dismiss it.
 */
package com.evvevik.tfa.activity;

import android.content.Context;

import com.evvevik.core.message.response.AuthResponse;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.SingleButtonDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.model.ErrorMessages;
import com.evvevik.trade.session.LogonSession;

final class LogonResultTask implements Runnable {

  final TFAIAsiaActivity activity;
  private final AuthResponse response;
  private final Context context;
  private final ByteCallback listener;

  LogonResultTask(TFAIAsiaActivity activity, AuthResponse response, final Context context, final ByteCallback listener) {
    this.activity = activity;
    this.response = response;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Dismissing and clearing the previous dialog keeps repeated responses from leaving several
    // login dialogs on screen.
    if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
      activity.loginDialog.dismiss();
      activity.loginDialog = null;
    }
    if (!("1").equals(response.getStatus()) && !("Y").equals(response.getStatus())) {
      activity.hideProgress();
      // Logon statuses F, S and C map to fixed messages with event 115, whose click resets the
      // session. They do not count toward failedAttempts.
      if ("F".equals(LogonSession.getInstance().getLogonStatus())) {
        activity.loginDialog = new SingleButtonDialog(context, (byte) 115, listener, R.string.dialog_error_title, R.string.logon_status_account_not_found);
      } else if ("S".equals(LogonSession.getInstance().getLogonStatus())) {
        activity.loginDialog = new SingleButtonDialog(context, (byte) 115, listener, R.string.dialog_error_title, R.string.logon_status_account_suspended);
      } else if ("C".equals(LogonSession.getInstance().getLogonStatus())) {
        activity.loginDialog = new SingleButtonDialog(context, (byte) 115, listener, R.string.dialog_error_title, R.string.logon_status_no_channel_permission);
      } else {
         // Every other status is an ordinary failure. It counts as an attempt and picks its button
         // event from the counter.
         byte buttonType;

        // Example: with a maximum of 3, attempts 1 and 2 get button event 113. Attempt 3 gets 114,
        // which onLeftButtonClick turns into the login-denied dialog.
        activity.failedAttempts++;
        if (activity.failedAttempts < ResendHelper.getInstance().getMaxRetries()) {
            buttonType = 113;
        } else {
            buttonType = 114;
        }
        // Known error codes take both title and message from ErrorMessages, looked up by the same
        // code.
        if (ErrorMessages.errorTitles.containsKey(response.getErrorCode())) {
          activity.loginDialog = new SingleButtonDialog(context, buttonType, listener, ErrorMessages.errorTitles.get(response.getErrorCode()), ErrorMessages.errorMessages.get(response.getErrorCode()));
        } else {
                            // Unknown codes get a generic title, a message with the code inserted
                            // as text and an explicit confirm label. For example, code 42 puts
                            // "42" into the unknown-error message.
                            activity.loginDialog = new SingleButtonDialog(context, buttonType, listener, activity.getString(R.string.dialog_error_title), activity.getString(R.string.tfa_dialog_auth_fail_unknown_error, String.valueOf(response.getErrorCode())), activity.getString(R.string.tfa_btn_confirm));
        }
      }
      // Every branch above assigns loginDialog, so show never sees the null left by the dismissal
      // step.
      activity.loginDialog.show();
    }
  }

}

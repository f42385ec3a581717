/*
 * Hides the activity's progress indicator. onAuthMethodSelected posts it three seconds after a
 * push verification request.
 */
package com.evvevik.tfa.activity;

final class RetryTask implements Runnable {
  final TFAIAsiaActivity activity;

  RetryTask(TFAIAsiaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.hideProgress();

  }
}

/*
 * Stops the stream manager, then unsubscribes using the same user id, session key and product code
 * as StreamStartTask.
 */
package com.evvevik.tfa.activity;

import com.evvevik.service.account.AccountManager;
import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.stream.service.StreamSubscriber;

final class StreamStopTask implements Runnable {

  final TFABaseActivity activity;

  StreamStopTask(final TFABaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    StreamManager.getInstance().stop();
    try {
      StreamSubscriber.unsubscribe(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getSessionKey(), AccountManager.getInstance().getProductCode());
    } catch (StreamException e) {
      e.printStackTrace();
    }
  }

}

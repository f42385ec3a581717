/*
 * Starts the stream manager, then subscribes with the user id, session key and product code taken
 * from AccountManager.
 */
package com.evvevik.tfa.activity;

import com.evvevik.service.account.AccountManager;
import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.stream.service.StreamSubscriber;

final class StreamStartTask implements Runnable {

  final TFABaseActivity activity;

  StreamStartTask(final TFABaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    StreamManager.getInstance().start();
    try {
      StreamSubscriber.subscribe(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getSessionKey(), AccountManager.getInstance().getProductCode());
    } catch (StreamException e) {
      e.printStackTrace();
    }
  }

}

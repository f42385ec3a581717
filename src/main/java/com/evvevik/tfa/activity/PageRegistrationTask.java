/*
 * Chooses which page classes the router binds to ids 302 and 303, based on the user's
 * entitlements. With MT_TELETEXT, the streaming pages are registered and the teletext listener and
 * live feeds start at once. Otherwise, with MT_SNAPSHOT_I, the snapshot setup is posted to the
 * activity's handler.
 */
package com.evvevik.tfa.activity;

import com.evvevik.kingston.accountpage.activity.StreamingAccountPage;
import com.evvevik.kingston.tradepage.activity.StreamingTradePage;
import com.evvevik.service.account.AccountManager;
import com.evvevik.util.app.PageRouter;

final class PageRegistrationTask implements Runnable {

  final TFABaseActivity activity;

  PageRegistrationTask(final TFABaseActivity activity) {
    this.activity = activity;

  }

  @Override
  public final void run() {
    if (AccountManager.getEntitlements().contains("MT_TELETEXT")) {
      PageRouter.getInstance().register((short) 302, StreamingTradePage.class);
      PageRouter.getInstance().register((short) 303, StreamingAccountPage.class);
      TFABaseActivity.registerTeletextListener(activity);
      TFABaseActivity.startLiveFeeds(activity);
    } else {
      // With neither entitlement, nothing is registered or posted, and the loading dialog is left
      // as it is.
      if (AccountManager.getEntitlements().contains("MT_SNAPSHOT_I")) {
        activity.handler.post(new SnapshotPageSetupTask(this));
      }
    }
  }

}

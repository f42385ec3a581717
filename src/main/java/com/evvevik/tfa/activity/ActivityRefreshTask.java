/*
 * Restarts the market feed with settings mapped from the activity's feedSetting, starts background
 * loading and restarts the quote feed. It then resumes the main flow if the activity has one
 * pending.
 */
package com.evvevik.tfa.activity;

import com.evvevik.feed.manager.FeedManager;
import com.evvevik.gui.setting.SettingMapper;
import com.evvevik.service.account.AccountManager;

final class ActivityRefreshTask implements Runnable {

  final TFABaseActivity activity;

  ActivityRefreshTask(final TFABaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    FeedManager.getInstance().stop();
    FeedManager.getInstance().start(SettingMapper.map(activity.feedSetting));
    TFABaseActivity.startBackgroundLoading(activity);
    // The loading dialog is closed unless the user holds the index-futures entitlement while
    // indexFuturesReady is still false.
    if (!AccountManager.getEntitlements().contains("MT_INDEX_FUTURES") || activity.indexFuturesReady)
      TFABaseActivity.dismissLoadingDialog(activity);
    TFABaseActivity.stopQuoteFeed();
    TFABaseActivity.startQuoteFeed(activity);
    if (activity.startPending) {
      activity.startMainFlow();
    }
  }

}

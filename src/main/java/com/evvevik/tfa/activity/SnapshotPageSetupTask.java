/*
 * Snapshot branch of PageRegistrationTask. It dismisses the loading dialog and binds ids 302 and
 * 303 to the snapshot pages. It then stops the live feeds and starts the quote feed.
 */
package com.evvevik.tfa.activity;

import com.evvevik.kingston.accountpage.activity.SnapshotAccountPage;
import com.evvevik.kingston.tradepage.activity.SnapshotTradePage;
import com.evvevik.util.app.PageRouter;

final class SnapshotPageSetupTask implements Runnable {

  final PageRegistrationTask parentTask;

  SnapshotPageSetupTask(final PageRegistrationTask parentTask) {
    this.parentTask = parentTask;
  }

  @Override
  public final void run() {
    TFABaseActivity.dismissLoadingDialog(parentTask.activity);
    PageRouter.getInstance().register((short) 302, SnapshotTradePage.class);
    PageRouter.getInstance().register((short) 303, SnapshotAccountPage.class);
    TFABaseActivity.stopLiveFeeds();
    TFABaseActivity.startQuoteFeed(parentTask.activity);
    // The pending flag and main flow belong to the parent task's activity, so the flow resumes
    // only if that activity asked for it before this ran.
    if (parentTask.activity.startPending) {
      parentTask.activity.startMainFlow();
    }
  }

}

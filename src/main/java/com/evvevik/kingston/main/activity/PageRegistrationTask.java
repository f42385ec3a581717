/*
 * Chooses, from the logged-in account's entitlements, which page classes the PageRouter will open
 * for page codes 302 and 303, and then starts the feeds that match. A teletext entitlement
 * registers streaming pages and starts live feeds. Otherwise a snapshot entitlement registers
 * snapshot pages and the quote feed. With neither entitlement nothing is registered and nothing
 * starts.
 */
package com.evvevik.kingston.main.activity;

import com.evvevik.service.account.AccountManager;
import com.evvevik.kingston.accountpage.activity.SnapshotAccountPage;
import com.evvevik.kingston.accountpage.activity.StreamingAccountPage;
import com.evvevik.kingston.tradepage.activity.SnapshotTradePage;
import com.evvevik.kingston.tradepage.activity.StreamingTradePage;
import com.evvevik.util.app.PageRouter;

final class PageRegistrationTask implements Runnable
{
	final LoginPageActivity activity;
	
	PageRegistrationTask(LoginPageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Teletext is checked first, so an account holding both entitlements always gets the
		// streaming pages.
		if (AccountManager.getInstance().getEntitlements().contains("MT_TELETEXT"))
		{
			PageRouter.getInstance().register(Short.valueOf((short)302), StreamingTradePage.class);
			PageRouter.getInstance().register(Short.valueOf((short)303), StreamingAccountPage.class);
			LoginPageActivity.registerTeletextListener(this.activity);
			this.activity.handler.post(new StartStreamingTask(this.activity));
			LoginPageActivity.startLiveFeeds(this.activity);
		}
		else if (AccountManager.getInstance().getEntitlements().contains("MT_SNAPSHOT_I"))
		{
			LoginPageActivity.dismissLoadingDialog(this.activity);
			PageRouter.getInstance().register(Short.valueOf((short)302), SnapshotTradePage.class);
			PageRouter.getInstance().register(Short.valueOf((short)303), SnapshotAccountPage.class);
			LoginPageActivity.stopLiveFeeds();
			LoginPageActivity.startQuoteFeed(this.activity);
			// In this class the main flow can start only from the snapshot branch, and only when
			// the activity has a start marked as pending.
			if (this.activity.startPending)
			{
				this.activity.startMainFlow();
			}
		}
	}
}

package com.evvevik.kingston.app;

import android.app.Application;

import com.evvevik.kingston.accountpage.activity.SnapshotAccountPage;
import com.evvevik.kingston.accountpage.activity.StreamingAccountPage;
import com.evvevik.kingston.gui.loading.activity.LoadingPageActivity;
import com.evvevik.util.app.PageRouter;

/**
 * The app's one start-up place: registers the page classes that PageRouter opens.
 */
public class MTraderApplication extends Application {

	@Override
	public void onCreate()
	{
		super.onCreate();
		PageRouter router = PageRouter.getInstance();
		router.register(Short.valueOf((short) 2), LoadingPageActivity.class);
		router.register(Short.valueOf((short) 100), StreamingAccountPage.class);
		router.register(Short.valueOf((short) 201), SnapshotAccountPage.class);
	}
}

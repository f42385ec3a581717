/*
 * Application.onCreate runs once per process, before any page starts, so every later
 * PageRouter.open finds its id registered here.
 */
package com.evvevik.kingston.app;

import android.app.Application;

import com.evvevik.kingston.accountpage.activity.SnapshotAccountPage;
import com.evvevik.kingston.accountpage.activity.StreamingAccountPage;
import com.evvevik.kingston.gui.loading.activity.LoadingPageActivity;
import com.evvevik.kingston.main.activity.LoginPageActivity;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.kingston.setting.activity.SettingPageActivity;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.impl.ThemeManager;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.tfa.model.ThemeTarget;
import com.evvevik.tfa.style.StyleBuilder;
import com.evvevik.util.app.PageRouter;

/**
 * The app's one start-up place: registers the page classes that PageRouter opens, the
 * second-factor methods the login page knows (with their resend option and remark), the broker
 * banner and the password-change reminder dates.
 */
public class MTraderApplication extends Application {

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Maps ids to page classes: 2 loading, 3 login, 4 settings, 100 streaming and 201 snapshot
		// account page.
		PageRouter router = PageRouter.getInstance();
		router.register(Short.valueOf((short) 2), LoadingPageActivity.class);
		router.register(Short.valueOf((short) 3), LoginPageActivity.class);
		router.register(Short.valueOf((short) 4), SettingPageActivity.class);
		router.register(Short.valueOf((short) 100), StreamingAccountPage.class);
		router.register(Short.valueOf((short) 201), SnapshotAccountPage.class);
		// Each method in the login page's verifyTypeMap gets the three ResendHelper calls, in this
		// order.
		for (AuthMethod method : LoginPageActivity.verifyTypeMap.values())
		{
			ResendHelper.getInstance().registerType(method);
			ResendHelper.getInstance().markShown(method);
			ResendHelper.getInstance().markDone(method);
		}
		// The broker banner's background is the broker_logo drawable.
		ThemeManager.getInstance().putStyle(ThemeTarget.BROKER_BANNER, new StyleBuilder().setBackgroundDrawable(R.drawable.broker_logo));
		// Each integer of change_pwd_remind_dates is boxed and added to the helper's date list, in
		// resource order.
		for (int date : getResources().getIntArray(R.array.change_pwd_remind_dates))
		{
			ResendHelper.getInstance().getDates().add(Integer.valueOf(date));
		}
	}
}

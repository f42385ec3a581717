/*
 * Builds the page's tabs in initLayout from the user's trading accounts, each an OrderListTab
 * labelled in the saved language, or a single no-permission tab when the list is empty. Only the
 * current tab holds listeners: resume adds them and reloads, pause removes them, and a tab change
 * removes them from all tabs before adding them to the new one. Destroy unsubscribes every tab's
 * stocks and unbinds the whole tab host.
 */
package com.evvevik.kingston.accountpage.activity;

import android.widget.TabHost;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.info.InfoDialogFactory;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.gui.view.NoPermissionTabFactory;
import com.evvevik.gui.view.ViewCleaner;
import com.evvevik.kingston.accountpage.callback.PageNavigator;
import com.evvevik.kingston.accountpage.orderlist.OrderListTab;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.service.account.AccountManager;
import com.evvevik.util.app.PageRouter;
import com.evvevik.util.app.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The account page (page 303): one order list tab per trading account of the logged-in user, or
 * a "no permission" tab when the user has none. Only the tab shown listens to the servers; it
 * loads its orders when it is shown. Order detail and modify open page 302.
 */
public class StreamingAccountPage extends MTActivity implements PageNavigator, TabHost.OnTabChangeListener {
	
	private TabHost tabHost = null;
	
	/**
	 * Kept in the same order as the TabHost's tabs, so the current tab index is also an index
	 * here; empty when the no-permission tab is shown.
	 */
	private final ArrayList<OrderListTab> tabs = new ArrayList<OrderListTab>();
	
	public StreamingAccountPage() {
		super((short) 303);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.account_page);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		// Defaults to 0, English, when nothing is saved.
		int language = PrefsHelper.get(this, GuiPrefs.prefsName, GuiPrefs.languageKey, 0);
		
		// The tab's account id is the index of its trading account in the user's list.
		List<String> accounts = AccountManager.getInstance().getTradingAccounts();
		for (int i = 0; i < accounts.size(); i++) {
			// The byte cast keeps the low 8 bits, so index 128 would become -128.
			OrderListTab tab = new OrderListTab(this, (byte) i, this);
			tab.refreshLabels((short) language);
			tabs.add(tab);
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(accounts.get(i)).setContent(tab));
		}
		
		if (tabs.isEmpty()) {
			NoPermissionTabFactory factory = new NoPermissionTabFactory(this);
			tabHost.addTab(tabHost.newTabSpec("none").setIndicator(getText(R.string.no_permission_tab)).setContent(factory));
			factory.showNoPermission(language);
		}
		
		tabHost.setOnTabChangedListener(this);
	}
	
	private OrderListTab currentTab() {
		// Null when only the no-permission tab exists.
		return tabs.isEmpty() ? null : tabs.get(tabHost.getCurrentTab());
	}
	
	@Override
	protected void addListeners() {
		// Registers this page so that info dialogs attach to the page in front.
		InfoDialogFactory.getInstance().setActivity(this);
		
		if (currentTab() != null) {
			currentTab().addListeners();
			// Reloads on every resume and every tab change, so the list is fresh when shown.
			currentTab().reload();
		}
	}
	
	@Override
	protected void removeListeners() {
		if (currentTab() != null) {
			currentTab().removeListeners();
		}
	}
	
	@Override
	protected void releaseLayout() {
		for (OrderListTab tab : tabs) {
			tab.unsubscribeStocks();
		}
		ViewCleaner.unbind(tabHost);
	}
	
	@Override
	public void onTabChanged(String tag) {
		// Covers all tabs, since the previous tab is not known here; then the new current tab is
		// set up as on resume.
		for (OrderListTab tab : tabs) {
			tab.removeListeners();
		}
		addListeners();
	}
	
	@Override
	public void showPage(String page) {
		// Order detail and modify are both the order page.
		PageRouter.getInstance().open(this, Short.valueOf((short) 302));
	}
}

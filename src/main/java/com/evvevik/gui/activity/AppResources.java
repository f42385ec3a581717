/*
 * Groups the R ids of the shared no-permission view, its layout and its web view, into nested
 * holders named by purpose.
 */
package com.evvevik.gui.activity;

import com.evvevik.kingston.mtrader.activity.R;

/**
 * Resource ids of the shared GUI views, by purpose.
 */
public final class AppResources {

	private AppResources() { }

	public static final class Layouts {

		public static final int noPermission = R.layout.no_permission;
	}

	public static final class Ids {

		public static final int noPermissionWebView = R.id.no_permission_web_view;
	}
}

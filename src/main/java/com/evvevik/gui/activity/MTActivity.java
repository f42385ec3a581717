/*
 * Ties each page's four hooks to the Android lifecycle; the page id is fixed at construction and
 * never changes.
 */
package com.evvevik.gui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's pages. Each page has its page id; the hooks run from the lifecycle:
 * initLayout from onCreate, addListeners from onResume, removeListeners from onPause and
 * releaseLayout from onDestroy.
 */
public abstract class MTActivity extends Activity {

	protected final short pageId;

	public MTActivity(short pageId)
	{
		this.pageId = pageId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Super runs first, so the window is ready when initLayout sets the content.
		super.onCreate(savedInstanceState);
		initLayout();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		addListeners();
	}

	@Override
	public void onPause()
	{
		// Listeners go before super.onPause, so nothing reaches a page the platform has already
		// paused.
		removeListeners();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// The layout is released before super.onDestroy, while its views still exist.
		releaseLayout();
		super.onDestroy();
	}

	protected abstract void initLayout();

	protected abstract void addListeners();

	protected abstract void removeListeners();

	protected abstract void releaseLayout();
}

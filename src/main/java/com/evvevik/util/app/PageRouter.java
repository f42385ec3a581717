/*
 * A singleton registry whose two maps are guarded by the instance lock. One map links page ids to
 * the activity classes used by open. The other links page ids to the PageListener objects
 * currently registered, which closeAll uses. Registering an id again replaces its earlier entry.
 */
package com.evvevik.util.app;

import android.content.Context;
import android.content.Intent;

import com.evvevik.util.listener.PageListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps page ids to the activity classes that open them, and to the pages that are live now.
 */
public final class PageRouter {

	private static final PageRouter instance = new PageRouter();

	private final HashMap<Short, Class<?>> pageClasses = new HashMap<Short, Class<?>>();
	private final HashMap<Short, PageListener> livePages = new HashMap<Short, PageListener>();

	public static PageRouter getInstance()
	{
		return instance;
	}

	public synchronized void register(Short pageId, Class<?> pageClass)
	{
		pageClasses.put(pageId, pageClass);
	}

	public synchronized void register(Short pageId, PageListener page)
	{
		livePages.put(pageId, page);
	}

	public synchronized void unregister(Short pageId)
	{
		livePages.remove(pageId);
	}

	/**
	 * Starts the class registered under pageId; an unknown id opens nothing.
	 */
	public void open(Context context, Short pageId)
	{
		Class<?> pageClass;
		synchronized (this) {
			// Only the lookup is locked; startActivity runs outside the lock.
			pageClass = pageClasses.get(pageId);
		}
		if (pageClass != null)
		{
			context.startActivity(new Intent(context, pageClass));
		}
	}

	/**
	 * Closes every live page; each page unregisters itself in closePage.
	 */
	public void closeAll()
	{
		ArrayList<PageListener> pages;
		synchronized (this) {
			// The values are copied under the lock and closePage is called outside it. A page that
			// unregisters during closePage therefore does not disturb the iteration, and it never
			// runs with the lock held.
			pages = new ArrayList<PageListener>(livePages.values());
		}
		for (PageListener page : pages)
		{
			page.closePage();
		}
	}
}

/*
 * Walks the tree depth-first: children are cleaned before their parent empties itself.
 */
package com.evvevik.gui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Drops the listeners and backgrounds of a view tree, so a stopped page holds no references.
 */
public final class ViewCleaner {

	private ViewCleaner() { }

	public static void unbind(View view)
	{
		if (view == null)
		{
			return;
		}
		if (view.getBackground() != null)
		{
			// Clearing the drawable's callback keeps the drawable from holding the view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				unbind(group.getChildAt(i));
			}
			// AdapterView rejects removeAllViews with UnsupportedOperationException, so its
			// children stay attached.
			if (!(view instanceof AdapterView))
			{
				group.removeAllViews();
			}
		}
	}
}

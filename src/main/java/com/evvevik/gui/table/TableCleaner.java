/*
 * Delegates to ViewCleaner.unbind, which also removes the table's rows, since TableLayout is a
 * ViewGroup.
 */
package com.evvevik.gui.table;

import android.widget.TableLayout;

import com.evvevik.gui.view.ViewCleaner;

/**
 * Empties a table, unbinding its rows.
 */
public final class TableCleaner {

	private TableCleaner() { }

	public static void clear(TableLayout table)
	{
		ViewCleaner.unbind(table);
	}
}

/*
 * Adapts a list of strings for a dropdown, using the platform's one-TextView row layout so each
 * row shows the text of one item.
 */
package com.evvevik.tfa.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One text row per item of the dropdown list, in the list's order.
 */
public final class DropdownAdapter extends ArrayAdapter<String> {

	public DropdownAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}

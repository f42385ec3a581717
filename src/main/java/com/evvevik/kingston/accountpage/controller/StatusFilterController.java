package com.evvevik.kingston.accountpage.controller;

import java.util.HashMap;

/**
 * Handed to StatusFilterDialog by its caller: keeps the dialog's choices between openings and
 * receives the chosen statuses.
 */
public interface StatusFilterController {

	/**
	 * The states saved by the last OK (keys -3, -2, -1 the All/Open/Closed radios, from 0 the
	 * list items), or null before the first.
	 */
	HashMap<Integer, Boolean> getCheckedStates();

	/** The chosen statuses, keyed by status code. */
	void applyStatusFilter(HashMap<String, Boolean> selectedStatuses);
}

/*
 * Drives StatusFilterDialog through a small Controller that hands out saved checked states and
 * keeps the map the dialog applies on OK. The tests check the default when no states are saved
 * (every row checked and the all radio set) and the rows the open preset leaves checked. They also
 * check how tapping a list row moves the radios, and what a second dialog on the same controller
 * shows after choices were applied on the first. The dialog reads the controller's states when it
 * opens and calls applyStatusFilter from its OK button.
 */
package com.evvevik.kingston.accountpage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvevik.kingston.accountpage.controller.StatusFilterController;
import com.evvevik.ui.common.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StatusFilterDialogTest {

	/**
	 * states is what the dialog reads when it opens; left null, the dialog falls back to its
	 * defaults. applied is a copy, so the test sees the map as it was when OK was pressed.
	 */
	static final class Controller implements StatusFilterController {
		HashMap<Integer, Boolean> states;
		HashMap<String, Boolean> applied;

		@Override
		public HashMap<Integer, Boolean> getCheckedStates() {
			return states;
		}

		@Override
		public void applyStatusFilter(HashMap<String, Boolean> selectedStatuses) {
			applied = new HashMap<String, Boolean>(selectedStatuses);
		}
	}

	/**
	 * One fully set-up Activity per test instance hosts every dialog that test opens.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Shows the dialog at once, so each test works on a visible dialog whose views can be found
	 * and clicked.
	 */
	private StatusFilterDialog open(Controller controller) {
		StatusFilterDialog dialog = new StatusFilterDialog(activity, controller);
		dialog.show();
		return dialog;
	}

	@Test
	public void firstOpeningChecksAllAndOkHandsEveryStatusByCode() {
		Controller controller = new Controller();
		StatusFilterDialog dialog = open(controller);
		ListView list = (ListView) dialog.findViewById(R.id.status_filter_dialog_status_list);
		for (int i = 0; i < list.getCount(); i++) {
			assertTrue(list.isItemChecked(i));
		}
		assertTrue(((RadioButton) dialog.findViewById(R.id.status_filter_dialog_all_radio)).isChecked());

		dialog.findViewById(R.id.status_filter_dialog_ok_button).performClick();

		// With the all preset, OK hands over all 13 statuses keyed by their display name, each one
		// true.
		assertEquals(13, controller.applied.size());
		assertTrue(controller.applied.get("Waiting"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void openPresetKeepsFilledAndPartiallyFilledOnly() {
		Controller controller = new Controller();
		StatusFilterDialog dialog = open(controller);
		// The open radio rewrites the row checks. After OK, only the filled and partially filled
		// statuses come through as true.
		dialog.findViewById(R.id.status_filter_dialog_open_radio).performClick();
		dialog.findViewById(R.id.status_filter_dialog_ok_button).performClick();

		assertTrue(controller.applied.get("Filled"));
		assertTrue(controller.applied.get("Partially Filled"));
		assertFalse(controller.applied.get("Cancel"));
		assertFalse(controller.applied.get("In Market"));
	}

	@Test
	public void listTapsKeepTheRadiosInStep() {
		StatusFilterDialog dialog = open(new Controller());
		ListView list = (ListView) dialog.findViewById(R.id.status_filter_dialog_status_list);

		// Starting from all rows checked, one tap on row 2 gives a set the dialog marks as the
		// closed preset. A second tap on the same row brings the all radio back.
		list.performItemClick(null, 2, 2);
		assertTrue(((RadioButton) dialog.findViewById(R.id.status_filter_dialog_closed_radio)).isChecked());

		list.performItemClick(null, 2, 2);
		assertTrue(((RadioButton) dialog.findViewById(R.id.status_filter_dialog_all_radio)).isChecked());
	}

	@Test
	public void secondOpeningRestoresTheSavedChoices() {
		Controller controller = new Controller();
		controller.states = new HashMap<Integer, Boolean>();
		// Sixteen entries, keys -3 through 12. All are true except -2 and -1.
		for (int key = -3; key < 13; key++) {
			controller.states.put(key, key != -2 && key != -1);
		}
		StatusFilterDialog first = open(controller);
		// Choosing the open preset and pressing OK closes the first dialog. The second dialog then
		// opens on the same controller and so reads the same states map.
		first.findViewById(R.id.status_filter_dialog_open_radio).performClick();
		first.findViewById(R.id.status_filter_dialog_ok_button).performClick();

		StatusFilterDialog second = open(controller);
		ListView list = (ListView) second.findViewById(R.id.status_filter_dialog_status_list);
		// The second dialog is expected in the open preset, with rows 0 and 3 checked and row 1
		// not.
		assertTrue(((RadioButton) second.findViewById(R.id.status_filter_dialog_open_radio)).isChecked());
		assertTrue(list.isItemChecked(0));
		assertFalse(list.isItemChecked(1));
		assertTrue(list.isItemChecked(3));
	}
}

/*
 * Opens StatusFilterDialog and ConfirmDialog on a bare activity and clicks through them, printing
 * what each controller receives instead of asserting. The filter controller owns the map of
 * checked states that the dialog reads, so that same map carries the choices from one opening to
 * the next.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;

import com.evvevik.kingston.accountpage.controller.ConfirmController;
import com.evvevik.kingston.accountpage.controller.StatusFilterController;
import com.evvevik.ui.common.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The README's example of the library dialogs that nothing in the app opens. Run:
 * mvn -B -q test -Dtest=LibraryDialogsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDialogsExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		StatusFilterController filter = new StatusFilterController() {
			// Kept here, so the dialog restores these choices when it opens again.
			private final HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
			{
				// Keys run from -3 to 12. Key -3 and keys 0 through 12 start checked, while -2 and
				// -1 start unchecked.
				for (int key = -3; key < 13; key++) states.put(key, key == -3 || key >= 0);
			}
			public HashMap<Integer, Boolean> getCheckedStates() { return states; }
			public void applyStatusFilter(HashMap<String, Boolean> chosen) { System.out.println("chosen: " + chosen); }
		};
		StatusFilterDialog dialog = new StatusFilterDialog(activity, filter);
		dialog.show();
		// Choosing the open radio and pressing OK hands the resulting String-keyed choices to
		// applyStatusFilter, which prints them.
		dialog.findViewById(R.id.status_filter_dialog_open_radio).performClick();
		dialog.findViewById(R.id.status_filter_dialog_ok_button).performClick();

		ConfirmDialog confirm = new ConfirmDialog(activity, new ConfirmController() {
			public void onConfirm() { System.out.println("confirmed"); }
			public void onCancel() { System.out.println("cancelled"); }
		});
		confirm.show();
		// Pressing confirm prints confirmed through the controller.
		confirm.findViewById(R.id.confirm_dialog_confirm_button).performClick();
	}
}

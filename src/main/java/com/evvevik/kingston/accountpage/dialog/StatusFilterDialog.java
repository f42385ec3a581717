/*
 * Lets the user choose which order statuses to show, using three radio buttons and a
 * multiple-choice list of thirteen statuses. Checked states live in a map taken from the
 * controller. On creation the dialog restores them from it, and OK writes the radios and list
 * positions back before passing a status-to-checked map to applyStatusFilter. The list order in
 * onCreate and the switch in onClick must stay aligned, because positions are turned back into
 * status names by index.
 */
package com.evvevik.kingston.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvevik.kingston.accountpage.controller.StatusFilterController;
import com.evvevik.kingston.accountpage.util.OrderStatus;
import com.evvevik.ui.common.res.R;

import java.util.HashMap;

public final class StatusFilterDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private RadioButton allRadio;
	private RadioButton openRadio;
	private RadioButton closedRadio;
	private ListView statusList;
	private ArrayAdapter<String> statusAdapter;
	private Button okButton;
	private Button cancelButton;

	private StatusFilterController controller = null;
	// Keys -3, -2 and -1 hold the radio buttons' states, keys from 0 the list items' states
	private HashMap<Integer, Boolean> checkedStates = null;
	
	/**
	 * Rebuilt on each OK. Its keys are the untranslated status codes, not the displayed text.
	 */
	private HashMap<String, Boolean> selectedStatuses = null;
	private Activity activity = null;
	
	public StatusFilterDialog(final Activity activity, final StatusFilterController controller) {
		super(activity);

		this.controller = controller;
		this.activity = activity;
		checkedStates = this.controller.getCheckedStates();
		this.selectedStatuses = new HashMap<String, Boolean>();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_status_filter);
		
		allRadio = (RadioButton) findViewById(R.id.status_filter_dialog_all_radio);
		allRadio.setChecked(true);
		allRadio.setOnClickListener(this);
		
		openRadio = (RadioButton) findViewById(R.id.status_filter_dialog_open_radio);
		openRadio.setOnClickListener(this);
		
		closedRadio = (RadioButton) findViewById(R.id.status_filter_dialog_closed_radio);
		closedRadio.setOnClickListener(this);
		
		statusList = (ListView) findViewById(R.id.status_filter_dialog_status_list);
		
		// The displayed text is localized, but positions 0 to 12 stand for these status codes in
		// this exact order.
		String[] statusArray = { OrderStatus.getStatusText(activity, "Filled"),
				OrderStatus.getStatusText(activity, "Cancel"),
				OrderStatus.getStatusText(activity, "In Market"),
				OrderStatus.getStatusText(activity, "Partially Filled"),
				OrderStatus.getStatusText(activity, "Approval Required"),
				OrderStatus.getStatusText(activity, "Approval Rejected"),
				OrderStatus.getStatusText(activity, "Approving"),
				OrderStatus.getStatusText(activity, "Overriding"),
				OrderStatus.getStatusText(activity, "Override Success"),
				OrderStatus.getStatusText(activity, "Override Fail"),
				OrderStatus.getStatusText(activity, "Market Close Cancel"),
				OrderStatus.getStatusText(activity, "Reject New"),
				OrderStatus.getStatusText(activity, "Waiting")};
		statusAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, statusArray);
		statusAdapter.setNotifyOnChange(true);
		statusList.setAdapter(statusAdapter);
		statusList.setOnItemClickListener(this);
		
		// A stored map must hold keys -3 to -1 plus one key per list position, so size()-3 gives
		// the number of list entries to restore. For example, 16 entries restore 13 items.
		if (this.checkedStates != null) {
			allRadio.setChecked(this.checkedStates.get(-3));
			openRadio.setChecked(this.checkedStates.get(-2));
			closedRadio.setChecked(this.checkedStates.get(-1));

			for (int index = 0; index < this.checkedStates.size()-3; index++) {
				statusList.setItemChecked(index, this.checkedStates.get(index));
			}
		}
		else {
			// With no stored map a new one is created, and clicking All checks every list item.
			this.checkedStates = new HashMap<Integer, Boolean>();
			allRadio.performClick();
		}
		
		okButton = (Button) findViewById(R.id.status_filter_dialog_ok_button);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.status_filter_dialog_cancel_button);
		cancelButton.setOnClickListener(this);
	}	
	
	@Override
	public final void onClick(final View view) {
		if (view == okButton) {
			selectedStatuses.clear();
			
			checkedStates.put(-3, allRadio.isChecked());
			checkedStates.put(-2, openRadio.isChecked());
			checkedStates.put(-1, closedRadio.isChecked());
			
			// The bound is the number of entries in the sparse checked-position array. get looks
			// up by position and returns false for a position that has no entry.
			for (int itemIndex = 0; itemIndex < statusList.getCheckedItemPositions().size(); itemIndex++) {
				boolean isChecked = statusList.getCheckedItemPositions().get(itemIndex);
				this.checkedStates.put(itemIndex, isChecked);
				
				// Turns a list position back into its status code, in the same order as
				// statusArray.
				switch (itemIndex) {
					case 0: {selectedStatuses.put("Filled", isChecked); break;}
					case 1: {selectedStatuses.put("Cancel", isChecked); break;}
					case 2: {selectedStatuses.put("In Market", isChecked); break;}
					case 3: {selectedStatuses.put("Partially Filled", isChecked); break;}
					case 4: {selectedStatuses.put("Approval Required", isChecked); break;}
					case 5: {selectedStatuses.put("Approval Rejected", isChecked); break;}
					case 6: {selectedStatuses.put("Approving", isChecked); break;}
					case 7: {selectedStatuses.put("Overriding", isChecked); break;}
					case 8: {selectedStatuses.put("Override Success", isChecked); break;}
					case 9: {selectedStatuses.put("Override Fail", isChecked); break;}
					case 10: {selectedStatuses.put("Market Close Cancel", isChecked); break;}
					case 11: {selectedStatuses.put("Reject New", isChecked); break;}
					case 12: {selectedStatuses.put("Waiting", isChecked); break;}
				}
			}
			
			this.controller.applyStatusFilter(selectedStatuses);
			dismiss();
		}
		else if (view == cancelButton) dismiss();
		else if (view == allRadio) {
			// All checks every list item as well as its own radio.
			if (statusList != null) {
				for (int index = 0; index < statusList.getCount(); index++) statusList.setItemChecked(index, true);
			}
			
			if (allRadio != null) allRadio.setChecked(true);
		}
		else if (view == closedRadio) {
			// Closed only marks its own radio and leaves the list items as they are.
			closedRadio.setChecked(true);
		}
		else if (view == openRadio) {
			for (int index = 0; index < statusList.getCount(); index++) {
				// Open keeps positions 0 and 3 checked (Filled and Partially Filled) and unchecks
				// every other item.
				if (index == 3 || index == 0) statusList.setItemChecked(index, true);
				else statusList.setItemChecked(index, false);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// After each item toggle, All is clicked if every item is checked, and Closed is clicked
		// otherwise. For example, unchecking Waiting clicks Closed, and checking it again clicks
		// All.
		boolean isAll = true;
		
		for (int index = 0; index < statusList.getCount(); index++) {
			if (!statusList.getCheckedItemPositions().get(index)) {
				isAll = false;
				break;
			}
		}
		
		if (isAll) allRadio.performClick();
		else closedRadio.performClick();
	}
}

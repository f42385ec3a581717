/*
 * Shows an email or SMS verification screen where the user picks one of two labels from a
 * dropdown, types a value, and confirms or cancels through the inherited callback. On confirm, the
 * chosen label is mapped to EMAIL, SMS or PASSCODE and sent with the typed text. onCreateView
 * reads the bundle arguments and fills in the title, remark, resend label and option list.
 * onResume attaches the fragment to the shared TimerManager and starts timer 102; its ticks
 * relabel the resend view, and its finish makes that view clickable. A resend tap opens a
 * confirmation dialog, and onRightButtonClick with request code 111 asks the callback to resend.
 */
package com.evvevik.tfa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.callback.IntCallback;
import com.evvevik.tfa.dialog.DropdownDialog;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.impl.ThemeManager;
import com.evvevik.tfa.impl.TimerManager;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.tfa.model.ThemeTarget;

import java.util.ArrayList;

/**
 * TFA Input Selection fragment.
 */
public final class TfaInputSelectionFragment extends BaseTfaFragment
	implements View.OnClickListener, IntCallback, ByteCallback, TimerManager.TickListener, TimerManager.FinishListener {

	private LinearLayout rootLayout = null;
	private ImageView brokerLogo = null;
	private ImageView spinnerIndicator = null;
	private TextView titleView = null;
	private TextView inputRemindView = null;
	private TextView remarkView = null;
	private TextView resendView = null;
	private RelativeLayout spinnerLayout = null;
	private TextView selectedAuthView = null;
	private EditText inputValueField = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	
	/**
	 * Text from the arguments that is filled into the email or SMS remark; it is null when the
	 * bundle has no such key.
	 */
	private String inputFieldIndicator = null;
	/**
	 * Resend delay in milliseconds. Any value not above zero, including the initial -1, hides the
	 * resend view and keeps onResume from starting a countdown.
	 */
	private int resendInterval = -1;
	
	/**
	 * Dropdown labels in display order. The index that comes back through onValue is a position in
	 * this list, and entry 0 is preselected.
	 */
	private ArrayList<String> authOptions = null;
	/**
	 * Package-private so SelectionDismissListener can null it. While it is non-null, a dropdown is
	 * open and further taps on the spinner are ignored.
	 */
	DropdownDialog spinnerPopup = null;
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tfa_input_selection, container, false);
		
		authOptions = new ArrayList<String>();
		
		// Retrieve the view references
		rootLayout = (LinearLayout) view.findViewById(R.id.fragment_tfa_input_selection);
		brokerLogo = (ImageView) view.findViewById(R.id.iv_broker_logo);
		spinnerIndicator = (ImageView) view.findViewById(R.id.iv_spinner_indicator);
		// The arrow and the selected label share this listener and open the same dropdown.
		spinnerIndicator.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		inputRemindView = (TextView) view.findViewById(R.id.tv_input_remind);
		remarkView = (TextView) view.findViewById(R.id.tv_remark);
		resendView = (TextView) view.findViewById(R.id.tv_resend);
		// Starts disabled, as in the sibling fragments, so onResume() begins the countdown.
		resendView.setEnabled(false);
		spinnerLayout = (RelativeLayout) view.findViewById(R.id.rl_spinner);
		selectedAuthView = (TextView) view.findViewById(R.id.tv_selected_auth);
		selectedAuthView.setOnClickListener(this);
		inputValueField = (EditText) view.findViewById(R.id.et_input_value);
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		// Retrieve the authentication method, the input indicator of the text field and the resend interval
		if (this.getArguments() != null) {
			this.authMethod = AuthMethod.fromCode(this.getArguments().getInt("BUNDLE_KEY_AUTH_METHOD"));
			this.inputFieldIndicator = this.getArguments().getString("BUNDLE_KEY_INPUT_FIELD_INDICATOR");
			try {
				// The argument holds seconds as text, so "30" becomes 30000. A missing key or a
				// non-number throws; the exception is caught and the value stays -1.
				this.resendInterval = Integer.valueOf(this.getArguments().getString("BUNDLE_KEY_RESEND_INTERVAL")) * 1000;
			}
			catch (Exception e) {
				// Do nothing
			}
			
			// Each handled method sets its own title, input hint, remark and pair of option
			// labels.
			switch (this.authMethod) {
				case EMAIL_VERIFY:
					this.titleView.setText(R.string.tfa_email_verify_code_mix_version_title);
					this.inputRemindView.setText(R.string.tfa_email_verify_code_mix_version_input_remind);

					// Show the remark with the input field indicator when enabled for this method
					if (ResendHelper.getInstance().isDone(this.authMethod)) {
						// Display the remark
						this.remarkView.setVisibility(View.VISIBLE);
						this.remarkView.setText(this.getString(R.string.tfa_email_remark, new Object[] { this.inputFieldIndicator }));
					}
					else
						this.remarkView.setVisibility(View.INVISIBLE);
					
					// Entry 0 is the email or SMS label and entry 1 is the verify-code label.
					// onValue selects by this index, and confirm maps each label back to a method.
					this.authOptions.clear();
					this.authOptions.add(this.getString(R.string.tfa_email_verify_code_mix_version_input_label_email));
					this.authOptions.add(this.getString(R.string.tfa_email_verify_code_mix_version_input_label_verify_code));
					break;
					
				case SMS_VERIFY:
					this.titleView.setText(R.string.tfa_sms_verify_code_mix_version_title);
					this.inputRemindView.setText(R.string.tfa_sms_verify_code_mix_version_input_remind);

					// Show the remark with the input field indicator when enabled for this method
					if (ResendHelper.getInstance().isDone(this.authMethod)) {
						// Display the remark
						this.remarkView.setVisibility(View.VISIBLE);
						this.remarkView.setText(this.getString(R.string.tfa_sms_remark, new Object[] { this.inputFieldIndicator }));
					}
					else
						this.remarkView.setVisibility(View.INVISIBLE);
					
					this.authOptions.clear();
					this.authOptions.add(this.getString(R.string.tfa_sms_verify_code_mix_version_input_label_sms));
					this.authOptions.add(this.getString(R.string.tfa_sms_verify_code_mix_version_input_label_verify_code));
					break;
					
				// Any other method leaves authOptions empty. The title, remark and selected label
				// then keep whatever the layout defines.
				default:
					break;
			}
			
			// Hide the resend option unless it is available for this method and has an interval
			if (!ResendHelper.getInstance().isShown(this.authMethod) || this.resendInterval <= 0) {
				this.resendView.setVisibility(View.INVISIBLE);
				this.resendView.setOnClickListener(null);
			}
			else
				this.resendView.setText(this.getString(R.string.tfa_btn_resend_password_countdown, new Object[] { String.valueOf(this.resendInterval) }));
			
			// Preselecting entry 0 means that confirming without opening the dropdown submits
			// EMAIL or SMS.
			if (this.authOptions.size() > 0)
				this.selectedAuthView.setText(this.authOptions.get(0));
		}
		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// setTickListener takes no timer id, while the finish listener is registered for timer
		// 102, which is the id that onTick and onFinish react to.
		TimerManager.getInstance().setTickListener(this);
		TimerManager.getInstance().setFinishListener((byte) 102, this);
		
		// Start the resend countdown if it is needed and not running yet
		if (ResendHelper.getInstance().isShown(this.authMethod) && this.resendInterval > 0
			&& !this.resendView.isEnabled() && !TimerManager.getInstance().isCountingDown((byte) 102)) {
			// Runs only while resend is still disabled and no countdown is active. After onFinish
			// enables resend, this block no longer fires.
			TimerManager.getInstance().startCountdown((byte) 102, this.resendInterval);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// Only the tick listener is removed here, and only when resend applies. The countdown is
		// paused only by cancelCountdown and the cancel button.
		if (ResendHelper.getInstance().isShown(this.authMethod))
			TimerManager.getInstance().clearTickListener();
	}
	
	@Override
	public final void cancelCountdown() {
		// Pauses timer 102 only when resend applies to this method, whereas the cancel button
		// pauses it unconditionally.
		if (ResendHelper.getInstance().isShown(this.authMethod))
			TimerManager.getInstance().pauseCountdown((byte) 102);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// The fragment is passed to the dialog as its ByteCallback. onRightButtonClick acts only
		// on request code 111, and the left button does nothing.
		if (v == this.resendView)
			// Display the confirmation dialog for password resend
			new TwoButtonDialog(this.getActivity(),
					this,
					ResendHelper.getInstance().getResendTitle(this.getActivity(), this.authMethod),
					ResendHelper.getInstance().getResendMessage(this.getActivity(), this.authMethod),
					this.getActivity().getString(R.string.tfa_btn_cancel),
					this.getActivity().getString(R.string.tfa_btn_confirm)).show();
		
		else if (v == this.confirmButton) {
			// Matches the shown label against the string resources. If nothing matches,
			// resultMethod stays null and is still submitted together with the text.
			AuthMethod resultMethod = null;
			if (this.selectedAuthView.getText().toString().equals(this.getString(R.string.tfa_email_verify_code_mix_version_input_label_email)))
				resultMethod = AuthMethod.EMAIL;
			else if (this.selectedAuthView.getText().equals(this.getString(R.string.tfa_sms_verify_code_mix_version_input_label_sms)))
				resultMethod = AuthMethod.SMS;
			else if (this.selectedAuthView.getText().equals(this.getString(R.string.tfa_email_verify_code_mix_version_input_label_verify_code))
				|| this.selectedAuthView.getText().equals(this.getString(R.string.tfa_sms_verify_code_mix_version_input_label_verify_code)))
				resultMethod = AuthMethod.PASSCODE;
			// The typed text is passed as it is, even when empty, because no check is made here.
			callback.onInputSubmitted(resultMethod, this.inputValueField.getText().toString());
		}
		
		else if (v == this.cancelButton) {
			// Pauses timer 102 before reporting the cancellation, whether or not resend is shown
			// for this method.
			TimerManager.getInstance().pauseCountdown((byte) 102);
			callback.onCancelled(); 
		}
		
		else if ((v == this.selectedAuthView || v == this.spinnerIndicator) && this.spinnerPopup == null) { // Display the method selection spinner
			// getLocationOnScreen fills x then y. The dropdown gets the spinner row's width and
			// screen position so it can line up with that row.
			int[] location = new int[2];
			this.spinnerLayout.getLocationOnScreen(location);
			this.spinnerPopup = new DropdownDialog(this.getActivity(), this.spinnerLayout.getWidth(), location[0], location[1], this.authOptions, this);
			// Without this listener spinnerPopup would stay set after the dropdown closes, and the
			// spinner could not be opened again.
			this.spinnerPopup.setOnDismissListener(new SelectionDismissListener(this));
			this.spinnerPopup.show();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.callback.ByteCallback#onRightButtonClick(byte)
	 */
	@Override
	public final void onRightButtonClick(final byte requestCode) {
		// Request codes other than 111 are ignored.
		switch (requestCode) {
			// Resend requested
			case 111:
				this.callback.onResendRequested(this.authMethod);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.callback.ByteCallback#onLeftButtonClick(byte)
	 */
	@Override
	public final void onLeftButtonClick(final byte requestCode) {
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.callback.IntCallback#onValue(int)
	 */
	@Override
	public final void onValue(final int value) {
		// value indexes authOptions. In the email case, 1 selects the verify-code label, which
		// confirm then maps to PASSCODE. An index outside the list throws
		// IndexOutOfBoundsException.
		this.selectedAuthView.setText(this.authOptions.get(value));
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.impl.TimerManager.TickListener#onTick(byte, long)
	 */
	@Override
	public final void onTick(final byte timerId, final long seconds) {
		switch (timerId) {
			case 102:
				// If a new countdown starts after onFinish enabled resend, the first tick disables
				// it again so it cannot be tapped mid-countdown.
				if (this.resendView.isEnabled())
					this.resendView.setEnabled(false);
				this.resendView.setText(this.getString(R.string.tfa_btn_resend_password_countdown, new Object[] { String.valueOf(seconds) }));
				break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.impl.TimerManager.FinishListener#onFinish(byte)
	 */
	@Override
	public final void onFinish(final byte timerId) {
		switch (timerId) {
			case 102:
				// Resend becomes clickable only here. Enabling it also stops onResume() from starting
				// another countdown.
				this.resendView.setText(R.string.tfa_btn_resend_password);
				this.resendView.setEnabled(true);
				// This is the only place resendView gets a click listener, so taps during the
				// countdown, or while the view is hidden, do nothing.
				this.resendView.setOnClickListener(this);
				break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvevik.tfa.fragment.BaseTfaFragment#applyTheme()
	 */
	@Override
	protected final void applyTheme() {
		// Each target is styled only if the theme defines it; otherwise the layout's own look
		// stays. Both buttons share the GENERAL_BUTTON style.
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.BROKER_BANNER)) // Apply the associated style
			ThemeManager.getInstance().applyToImageView(this.brokerLogo, ThemeTarget.BROKER_BANNER);
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BACKGROUND)) // Apply the associated style
			ThemeManager.getInstance().applyToLayout(this.rootLayout, ThemeTarget.GENERAL_BACKGROUND);
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BUTTON)) { // Apply the associated style
			ThemeManager.getInstance().applyToButton(this.confirmButton, ThemeTarget.GENERAL_BUTTON);
			ThemeManager.getInstance().applyToButton(this.cancelButton, ThemeTarget.GENERAL_BUTTON);
		}
	}
}

package com.evvevik.tfa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.impl.ThemeManager;
import com.evvevik.tfa.impl.TimerManager;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.tfa.model.ThemeTarget;

/**
 * TFA Push Notification fragment.
 */
public final class TfaPushFragment extends BaseTfaFragment
	implements View.OnClickListener, ByteCallback, TimerManager.TickListener, TimerManager.FinishListener {

	private LinearLayout rootLayout = null;
	private ImageView brokerLogo = null;
	private TextView titleView = null;
	private TextView remindView = null;
	private Button cancelButton = null;
	private TextView resendView = null;
	
	/**
	 * Milliseconds, or -1 when the argument is missing or not a number.
	 */
	private int resendInterval = -1;
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tfa_push, container, false);
		
		// Retrieve the view references
		this.rootLayout = (LinearLayout) view.findViewById(R.id.fragment_tfa_push);
		this.brokerLogo = (ImageView) view.findViewById(R.id.iv_broker_logo);
		this.titleView = (TextView) view.findViewById(R.id.tv_title);
		this.remindView = (TextView) view.findViewById(R.id.tv_remind);
		this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		this.cancelButton.setOnClickListener(this);
		
		// Retrieve the authentication method and the resend interval
		if (this.getArguments() != null) {
			this.authMethod = AuthMethod.fromCode(this.getArguments().getInt("BUNDLE_KEY_AUTH_METHOD"));
			try {
				// Converts seconds to milliseconds, so "30" gives 30000. A failed parse leaves -1,
				// and then onResume() starts no countdown.
				this.resendInterval = Integer.valueOf(this.getArguments().getString("BUNDLE_KEY_RESEND_INTERVAL")) * 1000;
			}
			catch (Exception e) {
				// Do nothing
			}
		}
		
		this.resendView = (TextView) view.findViewById(R.id.tv_resend);
		// Starting disabled is what lets onResume() begin the countdown on first display. onFinish
		// enables it later.
		this.resendView.setEnabled(false);
		return view;
	}
	
	/**
	 * Timer id 102 is shared with TfaInputSelectionFragment through the TimerManager singleton. A
	 * countdown that is already running is not restarted.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		TimerManager.getInstance().setTickListener(this);
		TimerManager.getInstance().setFinishListener((byte) 102, this);
		
		// Start the resend countdown if it is needed and not running yet
		if (ResendHelper.getInstance().isShown(this.authMethod) && this.resendInterval > 0
			&& !this.resendView.isEnabled() && !TimerManager.getInstance().isCountingDown((byte) 102)) {
			TimerManager.getInstance().startCountdown((byte) 102, this.resendInterval);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Only the tick listener is cleared. The finish listener stays registered.
		if (ResendHelper.getInstance().isShown(this.authMethod))
			TimerManager.getInstance().clearTickListener();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// resendView gets this listener only in onFinish, so the dialog can open only after the
		// countdown ends.
		if (v == this.resendView)
			// Display the confirmation dialog for password resend
			new TwoButtonDialog(this.getActivity(),
					this,
					ResendHelper.getInstance().getResendTitle(this.getActivity(), this.authMethod),
					ResendHelper.getInstance().getResendMessage(this.getActivity(), this.authMethod),
					this.getActivity().getString(R.string.tfa_btn_cancel),
					this.getActivity().getString(R.string.tfa_btn_confirm)).show();
		
		else if (v == this.cancelButton)
			callback.onCancelled();
	}
	
	@Override
	public final void cancelCountdown() {
		// Pauses rather than clears the countdown, and only when resend applies to this method.
		if (ResendHelper.getInstance().isShown(this.authMethod))
			TimerManager.getInstance().pauseCountdown((byte) 102);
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
	 * @see com.evvevik.tfa.impl.TimerManager.TickListener#onTick(byte, long)
	 */
	@Override
	public final void onTick(final byte timerId, final long seconds) {
		switch (timerId) {
			case 102:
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
				this.resendView.setText(R.string.tfa_btn_resend_password);
				this.resendView.setEnabled(true);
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
		// Each target is styled only if the theme defines it. Otherwise the layout's own
		// appearance stays.
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.BROKER_BANNER)) // Apply the associated style
			ThemeManager.getInstance().applyToImageView(this.brokerLogo, ThemeTarget.BROKER_BANNER);
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BACKGROUND)) // Apply the associated style
			ThemeManager.getInstance().applyToLayout(this.rootLayout, ThemeTarget.GENERAL_BACKGROUND);
		if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BUTTON)) // Apply the associated style
			ThemeManager.getInstance().applyToButton(this.cancelButton, ThemeTarget.GENERAL_BUTTON);
	}
}

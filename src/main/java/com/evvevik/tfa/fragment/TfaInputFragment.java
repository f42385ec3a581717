/*
 * Shows the code-entry step of two-factor sign-in. It reads an auth method code, an indicator
 * string and a resend interval from its arguments, sets the texts for that method, and passes the
 * typed value or a cancel to the ActionListener callback. Resending is gated by a countdown on
 * timer id 102: onResume starts it while the button is still disabled, onTick keeps the button
 * disabled and updates its label, and onFinish enables it and attaches the click listener. A
 * resend tap opens a TwoButtonDialog, whose confirm reaches onRightButtonClick, which asks the
 * callback to resend.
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
import android.widget.TextView;

import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.impl.ThemeManager;
import com.evvevik.tfa.impl.TimerManager;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.tfa.model.ThemeTarget;

public final class TfaInputFragment extends BaseTfaFragment
        implements View.OnClickListener, ByteCallback,
        TimerManager.TickListener, TimerManager.FinishListener {

    private LinearLayout fragmentLayout = null;
    private ImageView brokerLogo = null;

    private TextView titleView = null;
    private TextView inputRemindView = null;
    private TextView inputLabelView = null;
    private TextView remarkView = null;
    private TextView resendButton = null;
    private EditText inputField = null;
    private Button confirmButton = null;
    private Button cancelButton = null;

    /**
     * Inserted into the email and SMS remark strings; the PASSCODE and PUSH_VERIFY remarks do not
     * use it.
     */
    private String inputIndicator = null;
    /**
     * Resend countdown length in milliseconds; stays -1 when the argument is absent or not
     * numeric, and any non-positive value hides the resend button.
     */
    private int resendIntervalMs = -1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout serves every method; the switch below only swaps texts and visibility.
        View view = inflater.inflate(R.layout.fragment_tfa_email, container, false);
        this.fragmentLayout = ((LinearLayout) view.findViewById(R.id.fragment_tfa_email));
        this.brokerLogo = ((ImageView) view.findViewById(R.id.iv_broker_logo));
        this.titleView = ((TextView) view.findViewById(R.id.tv_title));
        this.inputRemindView = ((TextView) view.findViewById(R.id.tv_input_remind));
        this.inputLabelView = ((TextView) view.findViewById(R.id.tv_input_label));
        this.remarkView = ((TextView) view.findViewById(R.id.tv_remark));
        this.resendButton = ((TextView) view.findViewById(R.id.tv_resend));
        // The resend button starts disabled and has no listener. Only onFinish makes it
        // clickable.
        this.resendButton.setEnabled(false);
        this.inputField = ((EditText) view.findViewById(R.id.et_input_value));
        this.confirmButton = ((Button) view.findViewById(R.id.btn_confirm));
        this.confirmButton.setOnClickListener(this);
        this.cancelButton = ((Button) view.findViewById(R.id.btn_cancel));
        this.cancelButton.setOnClickListener(this);
        // Without arguments, authMethod stays null, no text is set, and the layout's defaults
        // remain.
        if (getArguments() != null) {
            // fromCode returns null for an unknown code, and a switch on a null enum throws
            // NullPointerException, so the argument must hold a valid AuthMethod code.
            this.authMethod = AuthMethod.fromCode(getArguments().getInt("BUNDLE_KEY_AUTH_METHOD"));
            this.inputIndicator = getArguments().getString("BUNDLE_KEY_INPUT_FIELD_INDICATOR");
            try {
                // The argument holds seconds as a string, so "60" gives 60000.
                this.resendIntervalMs = (Integer.valueOf(getArguments().getString("BUNDLE_KEY_RESEND_INTERVAL")).intValue() * 1000);
            } catch (Exception e) {
                // keep the default interval when the value is missing or not a number
            }
            // Only EMAIL, SMS, PASSCODE and PUSH_VERIFY get their own texts; other methods such as
            // PUSH keep the layout's texts and a visible but disabled resend button.
            switch (this.authMethod) {
                case EMAIL:
                    this.titleView.setText(R.string.tfa_email_title);
                    this.inputRemindView.setText(R.string.tfa_email_input_remind);
                    this.inputLabelView.setText(R.string.tfa_email_input_label);
                    // The remark is made INVISIBLE rather than GONE, so its row keeps its space
                    // whether or not it shows.
                    if (ResendHelper.getInstance().isDone(this.authMethod)) {
                        this.remarkView.setVisibility(View.VISIBLE);
                        this.remarkView.setText(getString(R.string.tfa_email_remark, new Object[]{this.inputIndicator}));
                    } else {
                        this.remarkView.setVisibility(View.INVISIBLE);
                    }
                    // When resend is offered and the interval is positive, the button stays
                    // visible and disabled so onResume can start its countdown; otherwise it is
                    // hidden and left without a listener.
                    if ((ResendHelper.getInstance().isShown(this.authMethod)) && (this.resendIntervalMs > 0)) {
                        this.resendButton.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(this.resendIntervalMs)}));
                        break;
                    }
                    this.resendButton.setVisibility(View.INVISIBLE);
                    this.resendButton.setOnClickListener(null);
                    break;
                case SMS:
                    this.titleView.setText(R.string.tfa_sms_title);
                    // SMS reuses the email remind and label strings; only its title and remark
                    // differ.
                    this.inputRemindView.setText(R.string.tfa_email_input_remind);
                    this.inputLabelView.setText(R.string.tfa_email_input_label);
                    if (ResendHelper.getInstance().isDone(this.authMethod)) {
                        this.remarkView.setVisibility(View.VISIBLE);
                        this.remarkView.setText(getString(R.string.tfa_sms_remark, new Object[]{this.inputIndicator}));
                    } else {
                        this.remarkView.setVisibility(View.INVISIBLE);
                    }
                    if ((ResendHelper.getInstance().isShown(this.authMethod)) && (this.resendIntervalMs > 0)) {
                        this.resendButton.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(this.resendIntervalMs)}));
                        break;
                    }
                    this.resendButton.setVisibility(View.INVISIBLE);
                    this.resendButton.setOnClickListener(null);
                    break;
                case PASSCODE:
                    this.titleView.setText(R.string.tfa_verify_code_title);
                    this.inputRemindView.setText(R.string.tfa_verify_code_input_remind);
                    this.inputLabelView.setText(R.string.tfa_verify_code_input_label);
                    if (ResendHelper.getInstance().isDone(this.authMethod)) {
                        this.remarkView.setVisibility(View.VISIBLE);
                        this.remarkView.setText(R.string.tfa_verify_code_remark);
                    } else {
                        this.remarkView.setVisibility(View.INVISIBLE);
                    }
                    if ((ResendHelper.getInstance().isShown(this.authMethod)) && (this.resendIntervalMs > 0)) {
                        this.resendButton.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(this.resendIntervalMs)}));
                        break;
                    }
                    this.resendButton.setVisibility(View.INVISIBLE);
                    this.resendButton.setOnClickListener(null);
                    break;
                case PUSH_VERIFY:
                    this.titleView.setText(R.string.tfa_push_verify_code_mix_version_title);
                    this.inputRemindView.setText(R.string.tfa_push_verify_code_mix_version_msg);
                    this.inputLabelView.setText(R.string.tfa_push_verify_code_mix_version_input_label);
                    if (ResendHelper.getInstance().isDone(this.authMethod)) {
                        this.remarkView.setVisibility(View.VISIBLE);
                        this.remarkView.setText("");
                    } else {
                        this.remarkView.setVisibility(View.INVISIBLE);
                    }
                    if ((ResendHelper.getInstance().isShown(this.authMethod)) && (this.resendIntervalMs > 0)) {
                        // Push uses fixed text here. onTick later replaces it with the countdown
                        // label.
                        this.resendButton.setText(getString(R.string.tfa_btn_resend_push_notification));
                        break;
                    }
                    this.resendButton.setVisibility(View.INVISIBLE);
                    this.resendButton.setOnClickListener(null);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listeners are re-registered on every call, because onPause() clears the tick listener.
        TimerManager.getInstance().setTickListener(this);
        TimerManager.getInstance().setFinishListener((byte) 102, this);
        // The countdown starts only when resend is offered, the button is still disabled and timer
        // 102 is not already running, so returning to the screen mid-countdown does not restart
        // it.
        if ((ResendHelper.getInstance().isShown(this.authMethod)) && (this.resendIntervalMs > 0) &&
                (!this.resendButton.isEnabled()) && (!TimerManager.getInstance().isCountingDown((byte) 102))) {
            // For example, an argument of "60" starts timer 102 with 60000.
            TimerManager.getInstance().startCountdown((byte) 102, this.resendIntervalMs);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the tick listener is cleared here; the finish listener set in onResume is left in
        // place.
        if (ResendHelper.getInstance().isShown(this.authMethod)) {
            TimerManager.getInstance().clearTickListener();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == resendButton) {
            // The dialog's right button is confirm, which reaches onRightButtonClick(111). The left
            // button is cancel, which reaches the empty onLeftButtonClick.
            new TwoButtonDialog(getActivity(), this, ResendHelper.getInstance().getResendTitle(getActivity(), authMethod),
                    ResendHelper.getInstance().getResendMessage(getActivity(), authMethod),
                    getActivity().getString(R.string.tfa_btn_cancel),
                    getActivity().getString(R.string.tfa_btn_confirm)).show();
        } else if (v == confirmButton) {
            // The typed text is passed as is, with no trimming or empty check. callback must have
            // been set through setCallback before any tap, since it is used here without a null
            // check.
            this.callback.onInputSubmitted(this.authMethod, this.inputField.getText().toString());
        } else if (v == cancelButton) {
            // The countdown is paused before onCancelled so no tick reaches a screen that is being
            // closed.
            TimerManager.getInstance().pauseCountdown((byte) 102);
            this.callback.onCancelled();
        }
    }

    /**
     * Cancel in the resend dialog needs no action, because the dialog dismisses itself.
     */
    @Override
    public final void onLeftButtonClick(byte requestCode) {
    }

    @Override
    public final void onRightButtonClick(byte requestCode) {
        switch (requestCode) {
            // 111 is TwoButtonDialog's fixed request code, meaning the user confirmed a resend.
            case 111:
                this.callback.onResendRequested(this.authMethod);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTick(byte timerId, long remaining) {
        // Only timer 102 drives this screen; ticks for any other id change nothing.
        if (timerId == 102) {
            // Forcing the button disabled on a tick means a running countdown never leaves it
            // clickable.
            if (this.resendButton.isEnabled()) {
                this.resendButton.setEnabled(false);
            }
            // remaining is shown exactly as the timer reports it; a tick with remaining 42 fills
            // the countdown string with "42".
            this.resendButton.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(remaining)}));
        }
    }

    @Override
    public final void onFinish(byte timerId) {
        if (timerId == 102) {
            this.resendButton.setText(R.string.tfa_btn_resend_password);
            this.resendButton.setEnabled(true);
            this.resendButton.setOnClickListener(this);
        }
    }

    @Override
    public final void cancelCountdown() {
        // Pauses only when resend is shown, which covers every case where onResume can have
        // started timer 102.
        if (ResendHelper.getInstance().isShown(this.authMethod))
            TimerManager.getInstance().pauseCountdown((byte) 102);
    }

    @Override
    protected final void applyTheme() {
        // Runs from the first onResume, after onCreateView has bound these views. Each target is
        // styled only when ThemeManager has a style for it, so an unthemed target keeps its layout
        // look; confirm and cancel share one button style.
        if (ThemeManager.getInstance().hasStyle(ThemeTarget.BROKER_BANNER)) {
            ThemeManager.getInstance().applyToImageView(this.brokerLogo, ThemeTarget.BROKER_BANNER);
        }
        if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BACKGROUND)) {
            ThemeManager.getInstance().applyToLayout(this.fragmentLayout, ThemeTarget.GENERAL_BACKGROUND);
        }
        if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_BUTTON)) {
            ThemeManager.getInstance().applyToButton(this.confirmButton, ThemeTarget.GENERAL_BUTTON);
            ThemeManager.getInstance().applyToButton(this.cancelButton, ThemeTarget.GENERAL_BUTTON);
        }
        if (ThemeManager.getInstance().hasStyle(ThemeTarget.GENERAL_EDITTEXT)) {
            ThemeManager.getInstance().applyToEditText(this.inputField, ThemeTarget.GENERAL_EDITTEXT);
        }
    }
}

/*
 * Checks the rules under the second-factor screens one at a time, without going through the login
 * page. open builds TFAIAsiaActivity straight from an Intent that carries only the method code.
 * Before that, it sets on LogonSession the masked indicator and resend interval the screen reads.
 * Failure handling is tested by calling onLogonResult, onFailure and startMainFlow directly and
 * reading the latest dialog, borrowing settle and nextPage from TfaFlowTest. The reminder test
 * records what TimeChecker reports for chosen instants, and how PasswordRemindDialog's not-show
 * choice changes that.
 */
package com.evvevik.tfa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evvevik.core.message.response.AuthResponse;
import com.evvevik.kingston.main.activity.LoginPageActivity;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.dialog.PasswordRemindDialog;
import com.evvevik.tfa.fragment.TfaInputFragment;
import com.evvevik.tfa.fragment.TfaInputSelectionFragment;
import com.evvevik.tfa.fragment.TfaPushFragment;
import com.evvevik.tfa.impl.TimeChecker;
import com.evvevik.tfa.impl.TimerManager;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.trade.session.LogonSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The rules the second-factor screens rest on: which screen a method code opens, how a failed
 * verification is reported, and when the password-change reminder is due.
 */
@RunWith(RobolectricTestRunner.class)
public class TfaRulesTest {

	static TFAIAsiaActivity open(AuthMethod method) {
		// Set before the screen is built, because the remark checked after open already shows this
		// value. Both settings stay on the singleton after the test.
		LogonSession.getInstance().setMaskedIndicator("****5678");
		LogonSession.getInstance().setResendInterval(30);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFAIAsiaActivity.class);
		// Only the method's code crosses the Intent, under the key the screen reads. Each call
		// therefore exercises the screen's own mapping from code to screen.
		intent.putExtra("BUNDLE_KEY_AUTH_METHOD", method.getCode());
		// setup() runs create, start and resume, so the fragment is attached and the views are
		// filled in when this returns.
		return Robolectric.buildActivity(TFAIAsiaActivity.class, intent).setup().get();
	}

	static String title(TFAIAsiaActivity tfa) {
		return ((TextView) tfa.findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * SMS gets the plain input screen, SMS_VERIFY gets the selection screen with its masked
	 * remark, and PUSH gets the push screen, all from the method code alone.
	 */
	@Test
	public void methodCodeChoosesScreen() {
		TFAIAsiaActivity tfa = open(AuthMethod.SMS);
		assertTrue(tfa.getSupportFragmentManager().findFragmentById(R.id.tfa_fragment_container) instanceof TfaInputFragment);
		assertEquals("SMS verification", title(tfa));

		tfa = open(AuthMethod.SMS_VERIFY);
		assertTrue(tfa.getSupportFragmentManager().findFragmentById(R.id.tfa_fragment_container) instanceof TfaInputSelectionFragment);
		assertEquals("SMS or token verification", title(tfa));
		// The remark joins a fixed prefix with the indicator that open set, ****5678.
		assertEquals("Sent to ****5678", ((TextView) tfa.findViewById(R.id.tv_remark)).getText().toString());

		tfa = open(AuthMethod.PUSH);
		assertTrue(tfa.getSupportFragmentManager().findFragmentById(R.id.tfa_fragment_container) instanceof TfaPushFragment);
	}

	static String failureMessage(TFAIAsiaActivity tfa, String logonStatus, String errorCode) {
		LogonSession.getInstance().setLogonStatus(logonStatus);
		// Status N marks a failure, so the screen shows a dialog. The logon status set just before
		// decides which text that dialog uses.
		tfa.onLogonResult(new AuthResponse("N", errorCode));
		// Drained so that a dialog shown through the main looper is the latest one when it is
		// read.
		ShadowLooper.idleMainLooper();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
	}

	/**
	 * F, S and C map to fixed texts whatever the code. With an empty status, ERR999 gets its own
	 * text and any other code gets a generic text that quotes it.
	 */
	@Test
	public void logonResultDialogsByStatusAndCode() {
		TFAIAsiaActivity tfa = open(AuthMethod.PASSCODE);
		// Logon statuses F, S and C show their fixed messages and count no attempt.
		assertEquals("Login name not found.", failureMessage(tfa, "F", "ERR001"));
		assertEquals("This account is suspended.", failureMessage(tfa, "S", "ERR001"));
		assertEquals("This account may not use this app.", failureMessage(tfa, "C", "ERR001"));
		assertEquals(0, tfa.failedAttempts);

		// An empty logon status falls through to the error code.
		assertEquals("No verification is pending for this account.", failureMessage(tfa, "", "ERR999"));
		assertEquals("Verification failed (ERR777).", failureMessage(tfa, "", "ERR777"));
		// Only the two code-based failures were counted: 0 + 2 = 2.
		assertEquals(2, tfa.failedAttempts);
		// The last error dialog is still open, and the success answer below has to close it.
		assertTrue(tfa.loginDialog.isShowing());

		// Success shows nothing and closes the dialog left open.
		tfa.onLogonResult(new AuthResponse("Y", ""));
		ShadowLooper.idleMainLooper();
		// Null rather than merely hidden: the screen drops its reference when it closes the
		// dialog.
		assertEquals(null, tfa.loginDialog);
	}

	/**
	 * A refused push registration offers a retry that goes on to the disclaimer; declining it, or
	 * the broker refusing the account, ends at the login page.
	 */
	@Test
	public void pushAndBrokerRefusalsEndAtLogin() throws Exception {
		final TFAIAsiaActivity tfa = open(AuthMethod.PASSCODE);
		// Set after open so that startMainFlow runs its steps for this account id.
		LogonSession.getInstance().setAccountId("pushheld");
		// Starts the flow steps directly, without a code check.
		tfa.startMainFlow();
		TfaFlowTest.settle(() -> tfa.errorDialog != null && tfa.errorDialog.isShowing());
		tfa.errorDialog.findViewById(R.id.btn_left).performClick();
		// Drained so that the disclaimer reached after the retry is shown before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(tfa.disclaimerDialog.isShowing());
		tfa.disclaimerDialog.findViewById(R.id.first_time_disclaimer_dialog_not_accept_button).performClick();
		assertEquals(LoginPageActivity.class.getName(), TfaFlowTest.nextPage(tfa));

		TFAIAsiaActivity refused = open(AuthMethod.PASSCODE);
		// onFailure is what BrokerClient.register calls on its listeners when the client id is not
		// the current session's. Calling it directly skips the registration.
		refused.onFailure();
		ShadowLooper.idleMainLooper();
		assertEquals("Login failed. Please try again later.", TfaFlowTest.shownText(R.id.tv_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertEquals(LoginPageActivity.class.getName(), TfaFlowTest.nextPage(refused));
	}

	/** A countdown runs from its start; stopping or cancelling it leaves it stopped. */
	@Test
	public void countdownRunsUntilStopped() {
		TimerManager timers = TimerManager.getInstance();
		timers.startCountdown((byte) 103, 30000);
		assertTrue(timers.isCountingDown((byte) 103));
		// cancelDefaultCountdown takes no id, yet it stops timer 103, and this test relies on
		// that.
		timers.cancelDefaultCountdown();
		assertFalse(timers.isCountingDown((byte) 103));
	}

	/** Millis of the given month and day in 2027. */
	static String day(int month, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1, and hour 10 keeps the instant away from
		// midnight. Milliseconds are not cleared by set, which makes no difference at day
		// granularity.
		cal.set(2027, month - 1, dayOfMonth, 10, 0, 0);
		// Returned as text because TimeChecker.onValue takes the time as a string.
		return String.valueOf(cal.getTimeInMillis());
	}

	@Test
	public void reminderWindowAndNotShowDate() throws Exception {
		// Synchronized because the listener may be called from another thread while the test
		// thread reads and clears the list.
		final List<Integer> dates = Collections.synchronizedList(new ArrayList<Integer>());
		// Each callback leaves a marker in one list: the date value itself, 0 for a refresh and -1
		// for an error. This keeps both the kind of each callback and their order.
		TimeChecker.TimeListener recorder = new TimeChecker.TimeListener() {
			public void onDate(int date) { dates.add(date); }
			public void onRefresh() { dates.add(0); }
			public void onError() { dates.add(-1); }
		};
		// The listener is set before init so that the first answer is not missed.
		TimeChecker.getInstance().setListener(recorder);
		TimeChecker.getInstance().init(RuntimeEnvironment.getApplication());
		// The time fetch fails here; the device clock's answer comes first.
		for (int i = 0; i < 500 && dates.isEmpty(); i++) {
			Thread.sleep(10);
		}
		// Whatever init reported is dropped, so the assertions see only the onValue calls below.
		dates.clear();

		// The windows start on the configured dates (1 January, 1 July) and last maxDays days.
		TimeChecker.getInstance().onValue(day(1, 3));
		TimeChecker.getInstance().onValue(day(7, 7));
		TimeChecker.getInstance().onValue(day(7, 8));
		// The dates come back as month*100+day. day(1, 3) gives 103 and day(7, 7) gives 707, both
		// inside a window. day(7, 8) gives a refresh, so the July window includes the 7th but not
		// the 8th.
		assertEquals(List.of(103, 707, 0), dates);

		// "Not show" saved by the reminder for 2 January ends that window from that day on.
		TFAIAsiaActivity tfa = open(AuthMethod.PASSCODE);
		PasswordRemindDialog reminder = new PasswordRemindDialog(tfa, 102);
		reminder.show();
		reminder.findViewById(R.id.tv_not_show).performClick();
		// Confirm saves the box state, which is ticked here.
		reminder.findViewById(R.id.btn_confirm).performClick();
		dates.clear();
		TimeChecker.getInstance().onValue(day(1, 1));
		TimeChecker.getInstance().onValue(day(1, 3));
		TimeChecker.getInstance().onValue(day(7, 2));
		// 1 January, before the saved day, still reports 101. 3 January now gives a refresh. The
		// July window is untouched and reports 702.
		assertEquals(List.of(101, 0, 702), dates);

		// Confirming without the box clears it again.
		reminder = new PasswordRemindDialog(tfa, 102);
		reminder.show();
		reminder.findViewById(R.id.btn_confirm).performClick();
		dates.clear();
		TimeChecker.getInstance().onValue(day(1, 3));
		// 3 January reports 103 again, so the saved date was cleared rather than kept.
		assertEquals(List.of(103), dates);
	}
}

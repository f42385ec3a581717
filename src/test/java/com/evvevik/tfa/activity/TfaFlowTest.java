/*
 * Drives the second-factor screens end to end under Robolectric. Each test logs in through
 * LoginPageActivity, takes the Intent that page starts and builds TFAIAsiaActivity from it. It
 * then clicks views and dialog buttons as a user would. Server answers come back off the main
 * thread, so settle polls a condition while draining the main looper before any assertion that
 * depends on them. TimerManager, TempStore and the session singletons keep their state between
 * tests, which is why some tests pause timer 102 or remove a TempStore key before acting. When the
 * flow leaves a screen, nextPage reads the Intent Robolectric recorded rather than starting the
 * next activity.
 */
package com.evvevik.tfa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevik.kingston.main.activity.LoginPageActivity;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.tfa.fragment.TfaInputFragment;
import com.evvevik.tfa.fragment.TfaInputSelectionFragment;
import com.evvevik.tfa.impl.TimerManager;
import com.evvevik.util.app.TempStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The second-factor screens as a user walks them: from the login page's answer to the start page,
 * through the verification, broker and push stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TfaFlowTest {

	/** Runs the main looper until the stand-ins' worker-thread answers have arrived. */
	static void settle(Callable<Boolean> done) throws Exception {
		// Tries up to 500 rounds of 10 ms, about five seconds. The condition is checked before
		// each wait, so a condition that already holds returns at once without sleeping.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			// Callbacks posted to the main looper run only when it is idled, so each round drains
			// it before the condition is checked again.
			ShadowLooper.idleMainLooper();
		}
		// Checks once more after the loop, so a condition that never held fails with "timed out"
		// instead of letting the test go on with stale views.
		assertTrue("timed out", done.call());
	}

	static String shownText(int id) {
		// Reads from the most recently shown dialog, so call it right after the dialog in question
		// appears, because a later dialog would be read instead. It throws if no dialog was shown,
		// or if that dialog has no TextView with this id.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Logs in on the login page; returns the second-factor screen it opens, resumed. */
	static TFAIAsiaActivity loginAs(String name, String password) throws Exception {
		// setup() creates, starts and resumes the login page, so its views exist and clicks are
		// handled.
		ActivityController<LoginPageActivity> login = Robolectric.buildActivity(LoginPageActivity.class).setup();
		final LoginPageActivity page = login.get();
		((EditText) page.findViewById(R.id.login_page_login_name_edittext)).setText(name);
		((EditText) page.findViewById(R.id.login_page_password_edittext)).setText(password);
		// The next screen is started asynchronously, so the click alone does not guarantee an
		// Intent; the settle call below waits until one has been recorded.
		page.findViewById(R.id.login_page_login_button).performClick();
		settle(() -> shadowOf(page).peekNextStartedActivity() != null);
		// Unlike the peek above, getNextStartedActivity consumes the Intent, so a later nextPage
		// on this page will not see it again.
		Intent intent = shadowOf(page).getNextStartedActivity();
		// Fails early if the login page opened anything other than the second-factor screen.
		assertEquals(TFAIAsiaActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the login page runs its lifecycle callbacks as if it went to the
		// background before the second-factor screen is created.
		login.pause().stop();
		// Reusing the same Intent hands the second-factor screen whatever extras the login page
		// put in.
		return Robolectric.buildActivity(TFAIAsiaActivity.class, intent).setup().get();
	}

	static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	static void enterCode(TFAIAsiaActivity tfa, String code) {
		((EditText) view(tfa, R.id.et_input_value)).setText(code);
		// The code is submitted by the confirm click. Callers that need the answer wait with
		// settle afterwards.
		view(tfa, R.id.btn_confirm).performClick();
	}

	static String nextPage(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when the activity has started nothing since the last read. Each call consumes the
		// Intent it returns.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The E letter opens the email-or-token screen, with the banner and the method dropdown. */
	@Test
	public void emailLetterOpensSelectionScreenWithDropdown() throws Exception {
		// Pausing timer 102 first means the isCountingDown check below can only pass if opening
		// this screen started it again, not because an earlier test left it running.
		TimerManager.getInstance().pauseCountdown((byte) 102);
		TFAIAsiaActivity tfa = loginAs("mailuser", "mail123");
		assertTrue(tfa.getSupportFragmentManager().findFragmentById(R.id.tfa_fragment_container) instanceof TfaInputSelectionFragment);
		assertEquals("Email or token verification", ((TextView) view(tfa, R.id.tv_title)).getText().toString());
		assertEquals("Sent to m***@mail.example", ((TextView) view(tfa, R.id.tv_remark)).getText().toString());
		assertNotNull(((android.widget.ImageView) view(tfa, R.id.iv_broker_logo)).getDrawable());
		assertTrue(TimerManager.getInstance().isCountingDown((byte) 102));
		// The resend link stays disabled while timer 102 counts down. The resend test shows it
		// enabled again once the countdown ends.
		assertFalse(view(tfa, R.id.tv_resend).isEnabled());

		TextView selected = (TextView) view(tfa, R.id.tv_selected_auth);
		assertEquals("Email code", selected.getText().toString());
		// Clicking the selected method opens a dialog that holds the method list lv_spinner, which
		// is found through the latest dialog.
		selected.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner);
		// performItemClick needs a row view, a position and an id. The row is built straight from
		// the adapter for position 1, the second entry, which the next assertion shows is the
		// token method.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Drained so that anything the item click posted has run before the label is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Token code", selected.getText().toString());
	}

	/** The right code opens the session; broker, pages, push and disclaimer lead to page 100. */
	@Test
	public void rightCodeLeadsThroughDisclaimerToStartPage() throws Exception {
		final TFAIAsiaActivity tfa = loginAs("mailuser", "mail123");
		// The code is compared with the account's code on a worker thread. After a match, several
		// steps run before the disclaimer appears, so the test waits for the dialog rather than
		// for any single step.
		enterCode(tfa, "246810");
		settle(() -> tfa.disclaimerDialog != null && tfa.disclaimerDialog.isShowing());
		// The start page is requested only after the disclaimer is accepted.
		tfa.disclaimerDialog.findViewById(R.id.first_time_disclaimer_dialog_accept_button).performClick();
		// The page class is compared by its name as a string, so the test needs no reference to
		// it.
		assertEquals("com.evvevik.kingston.accountpage.activity.StreamingAccountPage", nextPage(tfa));
		// isFinishing shows that the second-factor screen closed itself when it handed over to the
		// start page.
		assertTrue(tfa.isFinishing());
	}

	/** A snapshot account takes the snapshot page setup and starts on page 201. */
	@Test
	public void snapshotAccountStartsOnSnapshotPage() throws Exception {
		// The steps are the same as in the previous test. Only the account differs, and that alone
		// changes the start page from the streaming one to the snapshot one.
		final TFAIAsiaActivity tfa = loginAs("smsuser", "sms123");
		enterCode(tfa, "135791");
		settle(() -> tfa.disclaimerDialog != null && tfa.disclaimerDialog.isShowing());
		tfa.disclaimerDialog.findViewById(R.id.first_time_disclaimer_dialog_accept_button).performClick();
		assertEquals("com.evvevik.kingston.accountpage.activity.SnapshotAccountPage", nextPage(tfa));
	}

	/** Each wrong code shows the mapped error; the third one denies the login. */
	@Test
	public void wrongCodesReachAttemptLimitAndDenyLogin() throws Exception {
		// tokenuser opens the plain input screen, which has no method dropdown.
		final TFAIAsiaActivity tfa = loginAs("tokenuser", "token123");
		assertTrue(tfa.getSupportFragmentManager().findFragmentById(R.id.tfa_fragment_container) instanceof TfaInputFragment);
		for (int attempt = 1; attempt <= 3; attempt++) {
			// The lambda passed to settle can capture only effectively final locals, and attempt
			// changes every round, so it is copied first.
			final int expected = attempt;
			enterCode(tfa, "000000");
			// The counter ties the dialog to this round. Otherwise a dialog still showing from the
			// previous round could satisfy the condition at once.
			settle(() -> tfa.failedAttempts == expected && tfa.loginDialog != null && tfa.loginDialog.isShowing());
			assertEquals("The verification code is incorrect.", shownText(R.id.tv_message));
			if (attempt < 3) {
				// Before the limit, closing the error keeps the user on this screen, so nothing is
				// started.
				tfa.loginDialog.findViewById(R.id.btn_left).performClick();
				assertEquals(null, nextPage(tfa));
			}
		}
		// After the third error, closing it brings up a second dialog instead of returning to
		// input.
		tfa.loginDialog.findViewById(R.id.btn_left).performClick();
		assertEquals("Login denied", shownText(R.id.tv_title));
		// Only dismissing that second dialog leads back to the login page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertEquals(LoginPageActivity.class.getName(), nextPage(tfa));
	}

	/** The resend button counts down on timer 102; confirming re-sends and polls the push. */
	@Test
	public void resendCountsDownThenPollsPush() throws Exception {
		// Paused first so that the countdown read below is the one this login starts.
		TimerManager.getInstance().pauseCountdown((byte) 102);
		final TFAIAsiaActivity tfa = loginAs("pushuser", "push123");
		// Drained once so that the countdown's first label update has run before the label is
		// read.
		ShadowLooper.idleMainLooper();
		TextView resend = (TextView) view(tfa, R.id.tv_resend);
		// The label counts whole seconds of the 30 s interval, not milliseconds.
		String countdown = resend.getText().toString();
		// Allows 20 through 30, because real time passes between the countdown's start and this
		// read.
		assertTrue(countdown, countdown.matches("Resend \\((2\\d|30)\\)"));
		assertFalse(resend.isEnabled());
		// Advances the main looper's clock by 31 s, one second past the 30 s interval, so the
		// countdown's final tick has fired and the label has reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("Resend", resend.getText().toString());
		resend.performClick();
		assertEquals("Send the notification to your device again?", shownText(R.id.tv_message));
		// btn_right confirms the resend. Reaching the disclaimer then shows that the push poll
		// after the resend let the flow run to its end.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		settle(() -> tfa.disclaimerDialog != null && tfa.disclaimerDialog.isShowing());
	}

	/** Cancel, or a network problem, goes back to the login page (the latter flags its notice). */
	@Test
	public void cancelAndNetworkProblemReturnToLogin() throws Exception {
		TFAIAsiaActivity tfa = loginAs("tokenuser", "token123");
		// Cancel needs no server answer, so the checks follow without settle.
		view(tfa, R.id.btn_cancel).performClick();
		assertEquals(LoginPageActivity.class.getName(), nextPage(tfa));
		assertTrue(tfa.isFinishing());

		// A fresh screen is opened because the first one is finishing.
		tfa = loginAs("tokenuser", "token123");
		// Removed first so that the value read below can only come from onNetworkProblem, not from
		// an earlier test.
		TempStore.getInstance().remove("NETWORK_PROBLEM");
		// Called directly rather than through the connection. The reaction is synchronous, so no
		// looper run is needed before the checks.
		tfa.onNetworkProblem();
		// The flag is stored as a Byte. assertEquals(Object, Object) uses equals, and Integer 1
		// does not equal Byte 1, so the expected value must be a Byte too.
		assertEquals(Byte.valueOf((byte) 1), TempStore.getInstance().get("NETWORK_PROBLEM"));
		assertEquals(LoginPageActivity.class.getName(), nextPage(tfa));
	}
}

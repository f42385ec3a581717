/*
 * Drives LoginPageActivity under Robolectric against the StubWorld servers. Every open adds a page
 * to a static list that @After pauses and clears; @After also resets StubWorld's current value and
 * the default locale, and @Before empties ResendHelper's dates. login fills the two fields and
 * always presses the button. waitFor polls while idling the main looper, and latest, notice and
 * messageAfter pick dialogs from Robolectric's shown list. Preferences and TempStore values
 * written by one page are what the next open() within the same test reads back.
 */
package com.evvevik.kingston.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvevik.gui.dialog.ErrorDialog;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.kingston.main.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.kingston.setting.activity.SettingPageActivity;
import com.evvevik.push.service.PushRegistrationClient;
import com.evvevik.quote.service.QuoteStreamer;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.stub.StubWorld;
import com.evvevik.tfa.activity.TFAIAsiaActivity;
import com.evvevik.tfa.dialog.PasswordRemindDialog;
import com.evvevik.tfa.impl.ResendHelper;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.trade.service.HeartbeatService;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.util.app.PrefsHelper;
import com.evvevik.util.app.TempStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

	private static final List<ActivityController<LoginPageActivity>> pages = new ArrayList<>();

	/** No reminder window, unless a test opens one. */
	@Before
	public void clearReminderDates() {
		ResendHelper.getInstance().getDates().clear();
	}

	/** Pauses the pages, so no listener of this test hears the next one's servers. */
	@After
	public void pausePages() {
		for (ActivityController<LoginPageActivity> page : pages) {
			page.pause();
		}
		pages.clear();
		// Leaves no current world and an English default locale for the next test, whatever the
		// last page set.
		StubWorld.setCurrent(null);
		Locale.setDefault(Locale.ENGLISH);
	}

	private static LoginPageActivity open() {
		// Each open builds a new page through setup, so the start-up and resume logic that fills
		// the name and shows notices runs again.
		ActivityController<LoginPageActivity> page = Robolectric.buildActivity(LoginPageActivity.class).setup();
		pages.add(page);
		return page.get();
	}

	private static String text(Object owner, int id) {
		// An owner that is not a Dialog is cast to Activity.
		android.view.View view = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((android.app.Activity) owner).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static void login(LoginPageActivity page, String name, String password) {
		((EditText) page.findViewById(R.id.login_page_login_name_edittext)).setText(name);
		((EditText) page.findViewById(R.id.login_page_password_edittext)).setText(password);
		// Pressed even when a field is empty, which the warning test depends on.
		page.findViewById(R.id.login_page_login_button).performClick();
	}

	/** Lets the stand-in servers' worker threads answer and runs what they post. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 passes of 10 ms, about 5 s, then asserts, so a condition that never holds
		// fails here.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/** The newest notice (a dialog on the shared dialog layouts). */
	private static Dialog notice() {
		// Searches newest first. A dialog counts as a notice when it has a tv_message view.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(R.id.tv_message) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The newest message box shown after the first {@code from} dialogs, or null. */
	private static String messageAfter(int from) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Looks only at dialogs from index from onward. ProgressDialog extends AlertDialog, so it
		// is excluded by name.
		for (int i = shown.size() - 1; i >= from; i--) {
			Dialog dialog = shown.get(i);
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		return null;
	}

	@Test
	public void rememberedNameIsRefilledAndUncheckingForgetsIt() {
		LoginPageActivity page = open();
		assertEquals("v1.0", text(page, R.id.version_code));
		CheckedTextView remember = (CheckedTextView) page.findViewById(R.id.login_page_remember_user_id_checkedtextview);
		remember.performClick();
		assertFalse("an empty name cannot be remembered", remember.isChecked());

		((EditText) page.findViewById(R.id.login_page_login_name_edittext)).setText("demo");
		remember.performClick();
		assertTrue(remember.isChecked());
		// A fresh page reads the remembered name back into the field.
		page = open();
		assertEquals("demo", text(page, R.id.login_page_login_name_edittext));

		// Unchecking on the new page forgets the name, so the third page starts empty and
		// unchecked.
		page.findViewById(R.id.login_page_remember_user_id_checkedtextview).performClick();
		page = open();
		assertEquals("", text(page, R.id.login_page_login_name_edittext));
		assertFalse(((CheckedTextView) page.findViewById(R.id.login_page_remember_user_id_checkedtextview)).isChecked());
	}

	@Test
	public void clearButtonsEmptyTheirFieldsAndEmptyFieldsAreWarned() {
		LoginPageActivity page = open();
		login(page, "", "secret");
		assertEquals(page.getString(R.string.login_page_missing_login_name_dialog_message),
				text(latest(), R.id.empty_user_name_warning_dialog_message_textview));
		latest().findViewById(R.id.empty_user_name_warning_dialog_confirm_button).performClick();
		assertFalse(latest().isShowing());

		login(page, "demo", "");
		assertEquals(page.getString(R.string.login_page_missing_password_dialog_message),
				text(latest(), R.id.empty_password_warning_dialog_message_textview));

		login(page, "", "");
		// With both fields empty, only the name warning is expected.
		assertEquals("the empty name is warned first", page.getString(R.string.login_page_missing_login_name_dialog_message),
				text(latest(), R.id.empty_user_name_warning_dialog_message_textview));

		((EditText) page.findViewById(R.id.login_page_login_name_edittext)).setText("demo");
		((EditText) page.findViewById(R.id.login_page_password_edittext)).setText("demo123");
		page.findViewById(R.id.login_page_clear_login_name_button).performClick();
		page.findViewById(R.id.login_page_clear_password_button).performClick();
		assertEquals("", text(page, R.id.login_page_login_name_edittext));
		assertEquals("", text(page, R.id.login_page_password_edittext));
	}

	@Test
	public void backKeyAsksAndConfirmingClosesTheApp() {
		LoginPageActivity page = open();
		// Returning true means the key was consumed and the exit notice shown. Its right button
		// keeps the page; its left button finishes it.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(page.getString(R.string.exit_dialog_message), text(notice(), R.id.tv_message));
		latest().findViewById(R.id.btn_right).performClick();
		assertFalse(page.isFinishing());

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latest().findViewById(R.id.btn_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void settingsPageStoresTheLanguageThatTheLoginPageApplies() {
		LoginPageActivity page = open();
		page.findViewById(R.id.login_page_setting_button).performClick();
		// The settings button starts SettingPageActivity and finishes the login page.
		assertEquals(SettingPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		SettingPageActivity settings = Robolectric.buildActivity(SettingPageActivity.class).setup().get();
		((RadioGroup) settings.findViewById(R.id.setting_page_language_radiogroup)).check(R.id.setting_page_language_simplified_chinese);
		settings.findViewById(R.id.setting_page_back_button).performClick();
		// The simplified Chinese radio is stored as language value 2. The 0 is only the fallback
		// when nothing is stored.
		assertEquals(2, PrefsHelper.get(settings, GuiPrefs.prefsName, GuiPrefs.languageKey, 0));
		assertEquals(LoginPageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// A login page opened after that applies Locale.SIMPLIFIED_CHINESE from the stored 2, and
		// a reopened settings page checks the same radio again.
		LoginPageActivity chinese = open();
		assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.getResources().getConfiguration().getLocales().get(0));
		assertEquals("登录", text(chinese, R.id.login_page_login_button));
		settings = Robolectric.buildActivity(SettingPageActivity.class).setup().get();
		assertEquals(R.id.setting_page_language_simplified_chinese,
				((RadioGroup) settings.findViewById(R.id.setting_page_language_radiogroup)).getCheckedRadioButtonId());
	}

	@Test
	public void resumeShowsTheFirstStoredNoticeOnly() {
		TempStore store = TempStore.getInstance();
		// With logout, timeout and network flags all set, only the logout notice shows and the
		// lower flags are cleared.
		store.put("IS_LOGOUT", Byte.valueOf((byte) 1));
		store.put("IS_TIMEOUT", Byte.valueOf((byte) 1));
		store.put("NETWORK_PROBLEM", Byte.valueOf((byte) 1));
		LoginPageActivity page = open();
		assertEquals(page.getString(R.string.logout_dialog_message), text(notice(), R.id.tv_message));
		assertNull("lower notices are dropped", store.get("IS_TIMEOUT"));
		assertNull(store.get("NETWORK_PROBLEM"));

		store.put("IS_DUPLICATED_LOGIN", Byte.valueOf((byte) 1));
		store.put("NETWORK_PROBLEM", Byte.valueOf((byte) 1));
		open();
		assertEquals(page.getString(R.string.duplicate_login_dialog_message), text(notice(), R.id.tv_message));
		notice().findViewById(R.id.btn_left).performClick();
		// The network flag set alongside the duplicate-login flag is gone once that notice is
		// answered.
		assertNull(store.get("NETWORK_PROBLEM"));

		// A lone timeout flag, then a lone network flag, each show their own notice; the network
		// flag is removed once shown.
		store.put("IS_TIMEOUT", Byte.valueOf((byte) 1));
		open();
		assertEquals(page.getString(R.string.timeout_dialog_message), text(notice(), R.id.tv_message));

		store.put("NETWORK_PROBLEM", Byte.valueOf((byte) 1));
		open();
		assertEquals(page.getString(R.string.network_problem_dialog_message), text(notice(), R.id.tv_message));
		assertNull(store.get("NETWORK_PROBLEM"));
	}

	@Test
	public void passwordReminderShowsInsideItsWindowUntilDeclined() throws Exception {
		// Today as an MMdd integer is the form ResendHelper's dates and the stored preference use
		// here.
		int today = Integer.parseInt(new SimpleDateFormat("MMdd").format(new Date()));
		ResendHelper.getInstance().getDates().add(Integer.valueOf(today));
		final LoginPageActivity page = open();
		waitFor(() -> latest() instanceof PasswordRemindDialog);
		Dialog remind = latest();
		((CheckBox) remind.findViewById(R.id.cb_not_show)).setChecked(true);
		// With "not show" checked, confirming stores today's value under the preference key. A
		// page opened afterwards shows no reminder.
		remind.findViewById(R.id.btn_confirm).performClick();
		assertEquals(today, PrefsHelper.get(page, GuiPrefs.prefsName, "CHANGE_PWD_NOT_SHOW_SHARED_PREFERENCE_NAME", -1));

		final LoginPageActivity again = open();
		// Waits until the page has cleared its loadingDialog, so a reminder would already have
		// been shown.
		waitFor(() -> again.loadingDialog == null);
		assertFalse(latest() instanceof PasswordRemindDialog && latest().isShowing());
	}

	@Test
	public void loginFailuresShowTheirMessageAndLeaveThePageUsable() throws Exception {
		LoginPageActivity page = open();
		String[][] cases = {
				{ "nobody", "x", page.getString(R.string.logon_status_account_not_found) },
				{ "suspended", "susp123", page.getString(R.string.logon_status_account_suspended) },
				{ "demo", "wrong", page.getString(R.string.logon_status_invalid_password) },
				{ "nochannel", "chan123", page.getString(R.string.logon_status_no_channel_permission) },
				{ "rejected", "rej123", page.getString(R.string.login_failed_message) },
				{ "dropline", "drop123", page.getString(R.string.login_failed_message) },
		};
		for (String[] attempt : cases) {
			// Counting dialogs before each attempt lets messageAfter see only boxes raised by this
			// login.
			final int from = ShadowDialog.getShownDialogs().size();
			login(page, attempt[0], attempt[1]);
			waitFor(() -> messageAfter(from) != null);
			// The user name is the assertion message, so a failure names its case.
			assertEquals(attempt[0], attempt[2], messageAfter(from));
			if (attempt[0].equals("rejected")) {
				// A rejection is the server's answer: no timeout follows it.
				final int answered = ShadowDialog.getShownDialogs().size();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
				assertNull(messageAfter(answered));
			}
		}

		// Points the data at another server host and restores the original in finally, so later
		// logins and tests use it again.
		String host = StubWorld.data().getString("serverHost");
		StubWorld.data().put("serverHost", "elsewhere.example");
		try {
			final int from = ShadowDialog.getShownDialogs().size();
			login(page, "demo", "demo123");
			waitFor(() -> messageAfter(from) != null);
			assertEquals(page.getString(R.string.login_failed_message), messageAfter(from));
		} finally {
			StubWorld.data().put("serverHost", host);
		}

		// This account's login ends in the logout notice, not a message box.
		login(page, "kicked", "kick123");
		waitFor(() -> notice() != null && notice().isShowing());
		assertEquals(page.getString(R.string.logout_dialog_message), text(notice(), R.id.tv_message));

		final int from = ShadowDialog.getShownDialogs().size();
		login(page, "silent", "silent123");
		// This account gets no answer: nothing appears within 100 ms. After 60 s of looper time
		// the login timeout message shows and the page stays open.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertNull(messageAfter(from));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(page.getString(R.string.login_timeout_message), messageAfter(from));
		assertFalse(page.isFinishing());
	}

	@Test
	public void streamingLoginAcceptedOpensPage100() throws Exception {
		// Storing language 2 before opening makes the disclaimer load its sc asset.
		PrefsHelper.put(RuntimeEnvironment.getApplication(), GuiPrefs.prefsName, GuiPrefs.languageKey, 2);
		LoginPageActivity page = open();
		login(page, "demo", "demo123");
		waitFor(() -> latest() instanceof FirstTimeDisclaimerDialog);
		WebView disclaimer = (WebView) latest().findViewById(R.id.first_time_disclaimer_dialog_webview);
		assertEquals("file:///android_asset/first_time_disclaimer_sc.html", shadowOf(disclaimer).getLastLoadedUrl());
		// The heartbeat, stream and quote services are already running before the disclaimer is
		// answered.
		assertTrue(HeartbeatService.getInstance().isRunning());
		assertTrue(StreamManager.getInstance().isRunning());
		assertTrue(QuoteStreamer.getInstance().isRunning());
		latest().findViewById(R.id.first_time_disclaimer_dialog_accept_button).performClick();

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("com.evvevik.kingston.accountpage.activity.StreamingAccountPage", next.getComponent().getClassName());
		// Accepting finishes the page and sets FIRST_LOGIN to false; true is only the fallback
		// when it is absent.
		assertTrue(page.isFinishing());
		assertFalse(PrefsHelper.get(page, GuiPrefs.prefsName, "FIRST_LOGIN", true));
	}

	@Test
	public void declinedDisclaimerLogsOutAndStopsTheStream() throws Exception {
		LoginPageActivity page = open();
		login(page, "viewer", "view123");
		// Waits for both the disclaimer and the push registration, then runs remaining posted
		// work, so declining happens last. Declining clears the current world and stops the
		// stream, and no page is started.
		waitFor(() -> latest() instanceof FirstTimeDisclaimerDialog && PushRegistrationClient.getInstance().isRegistered("viewer"));
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		latest().findViewById(R.id.first_time_disclaimer_dialog_not_accept_button).performClick();
		assertNull(StubWorld.current());
		assertFalse(StreamManager.getInstance().isRunning());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	@Test
	public void failedPushRegistrationIsRetriedFromTheErrorDialog() throws Exception {
		LoginPageActivity page = open();
		login(page, "pushheld", "held123");
		waitFor(() -> latest() instanceof ErrorDialog);
		// The left button of the registration error retries it. The retry registers the user, and
		// the disclaimer follows.
		latest().findViewById(R.id.btn_left).performClick();
		waitFor(() -> latest() instanceof FirstTimeDisclaimerDialog);
		assertTrue(PushRegistrationClient.getInstance().isRegistered("pushheld"));
		latest().findViewById(R.id.first_time_disclaimer_dialog_accept_button).performClick();
		// This account's accepted login leads to SnapshotAccountPage rather than the streaming
		// page.
		assertEquals("com.evvevik.kingston.accountpage.activity.SnapshotAccountPage",
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondFactorOpensTheVerificationScreenAndAnUnknownOneIsRefused() throws Exception {
		LoginPageActivity page = open();
		login(page, "mailuser", "mail123");
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(TFAIAsiaActivity.class.getName(), next.getComponent().getClassName());
		// The auth method code travels in the intent extra; the -1 fallback would fail the check.
		// LogonSession keeps the masked indicator for the verification screen.
		assertEquals(AuthMethod.EMAIL_VERIFY.getCode(), next.getIntExtra("BUNDLE_KEY_AUTH_METHOD", -1));
		assertEquals("m***@mail.example", LogonSession.getInstance().getMaskedIndicator());

		login(page, "oddfactor", "odd123");
		waitFor(() -> notice() != null);
		// An unknown factor type "X" is put into the refusal notice, and no page is started.
		assertEquals(page.getString(R.string.tfa_dialog_unknown_auth_type, "X"), text(notice(), R.id.tv_message));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}

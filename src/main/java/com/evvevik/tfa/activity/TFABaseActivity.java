/*
 * Hosts the second-factor fragment of the login and finishes the login once it passes. onCreate
 * picks the fragment by auth method and passes it the masked indicator and resend interval; the
 * fragment's input, resend and cancel come back through the ActionListener methods to the abstract
 * hooks. onResume registers this screen with the broker client under key 101 and with the push
 * listener manager, and onPause undoes both and drops the stream listener. A broker success posts
 * PageRegistrationTask; startMainFlow then registers push, and its result leads to the disclaimer
 * or to the error dialog, whose answers return through onAccept and onDecline.
 */
package com.evvevik.tfa.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.evvevik.broker.service.BrokerClient;
import com.evvevik.gui.callback.DialogCallback;
import com.evvevik.gui.dialog.ErrorDialog;
import com.evvevik.gui.setting.GuiPrefs;
import com.evvevik.gui.setting.LanguageConverter;
import com.evvevik.kingston.main.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.listener.LifecycleListener;
import com.evvevik.push.api.registration.response.RegistrationResult;
import com.evvevik.push.listener.RegistrationListener;
import com.evvevik.push.model.Account;
import com.evvevik.push.model.Platform;
import com.evvevik.push.service.PushListenerManager;
import com.evvevik.push.service.PushRegistrationClient;
import com.evvevik.quote.service.QuoteDataStore;
import com.evvevik.quote.service.QuoteStreamer;
import com.evvevik.remote.api.client.exception.ApiException;
import com.evvevik.service.account.AccountManager;
import com.evvevik.stockwatch.service.StockWatchService;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.teletext.listener.TeletextListener;
import com.evvevik.teletext.service.TeletextDataStore;
import com.evvevik.teletext.service.TeletextStreamer;
import com.evvevik.tfa.callback.ActionListener;
import com.evvevik.tfa.dialog.LoadingDialog;
import com.evvevik.tfa.fragment.BaseTfaFragment;
import com.evvevik.tfa.fragment.TfaInputFragment;
import com.evvevik.tfa.fragment.TfaInputSelectionFragment;
import com.evvevik.tfa.fragment.TfaPushFragment;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.util.app.PageRouter;
import com.evvevik.util.app.PrefsHelper;

import java.util.HashSet;

/**
 * Second-factor screen: shows the fragment of the auth method and hands its actions to the
 * hooks. Once the logon passes, it runs the login page's post-login steps as twins: broker
 * registration, page setup, push registration, disclaimer, then the start page.
 */
public abstract class TFABaseActivity extends FragmentActivity
		implements ActionListener, LifecycleListener, TeletextListener, RegistrationListener, DialogCallback {

	/**
	 * Created with the activity, so posted tasks run on the thread that built it, the main thread.
	 */
	final Handler handler = new Handler();
	/** The saved language code (0 English, 1 traditional, 2 simplified Chinese) the feeds use. */
	short feedSetting = 0;
	/**
	 * Set only by startBackgroundLoading, when the user holds MT_INDEX_FUTURES.
	 */
	boolean indexFuturesReady = false;
	/** Set once the broker knows the account, so the page setup goes on to startMainFlow. */
	boolean startPending = false;
	/**
	 * Cleared by onAccept when retry is taken.
	 */
	ErrorDialog errorDialog = null;
	/**
	 * Whether it is null decides what onAccept does: retry the push registration, or open the
	 * start page.
	 */
	FirstTimeDisclaimerDialog disclaimerDialog = null;
	/**
	 * The accounts sent with the push registration; startMainFlow resets it to HK alone.
	 */
	HashSet<Account> disclaimerOption = null;
	/**
	 * Null while no progress is shown; showProgress and hideProgress keep it so.
	 */
	private LoadingDialog progressDialog = null;
	private BaseTfaFragment fragment = null;

	protected abstract void registerListeners();

	protected abstract void unregisterListeners();

	protected abstract void openStartPage();

	protected abstract void showLoginFailedDialog();

	protected abstract void resetSession();

	protected abstract void hideProgressAndReset();

	protected abstract void onAuthMethodSelected(AuthMethod method);

	protected abstract void onAuthCodeEntered(AuthMethod method, String otp);

	/** Asks the server to send the code of the logon under way again. */
	public abstract void sendLogonRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tfa);
		feedSetting = (short) PrefsHelper.get(this, GuiPrefs.prefsName, GuiPrefs.languageKey, 0);
		// The intent extra decides the fragment; fromCode gets -1 when the extra is missing.
		AuthMethod method = AuthMethod.fromCode(getIntent().getIntExtra("BUNDLE_KEY_AUTH_METHOD", -1));
		// Email and SMS get the selection fragment, push gets the push fragment, and every other
		// method gets the plain input fragment.
		switch (method) {
		case EMAIL_VERIFY:
		case SMS_VERIFY:
			fragment = new TfaInputSelectionFragment();
			break;
		case PUSH:
			fragment = new TfaPushFragment();
			break;
		default:
			fragment = new TfaInputFragment();
			break;
		}
		Bundle arguments = new Bundle();
		arguments.putInt("BUNDLE_KEY_AUTH_METHOD", method.getCode());
		arguments.putString("BUNDLE_KEY_INPUT_FIELD_INDICATOR", LogonSession.getInstance().getMaskedIndicator());
		// The resend interval is stored as a string, not an int.
		arguments.putString("BUNDLE_KEY_RESEND_INTERVAL", String.valueOf(LogonSession.getInstance().getResendInterval()));
		fragment.setArguments(arguments);
		// The fragment reports input, resend and cancel back to this activity.
		fragment.setCallback(this);
		getSupportFragmentManager().beginTransaction().add(R.id.tfa_fragment_container, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerListeners();
		// Registered on every resume and removed in onPause, so only a visible screen gets broker
		// and push answers.
		BrokerClient.getInstance().addListener(Byte.valueOf((byte) 101), this);
		PushListenerManager.getInstance().addListener(this);
	}

	@Override
	protected void onPause() {
		unregisterListeners();
		BrokerClient.getInstance().removeListener(Byte.valueOf((byte) 101));
		PushListenerManager.getInstance().removeListener(this);
		// Also removes the stream listener that registerTeletextListener adds, so that listener
		// never outlives a pause.
		StreamManager.getInstance().removeListener(Byte.valueOf((byte) 101), this);
		super.onPause();
	}

	@Override
	public final void onInputSubmitted(AuthMethod method, String msg) {
		onAuthCodeEntered(method, msg);
	}

	@Override
	public final void onResendRequested(AuthMethod method) {
		// Resend sends the logon request again first, then runs the same hook as a fresh method
		// choice.
		sendLogonRequest();
		onAuthMethodSelected(method);
	}

	@Override
	public final void onCancelled() {
		hideProgressAndReset();
	}

	final void showProgress() {
		// Only one progress dialog at a time; a second call while one is up does nothing.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, null);
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling lets the next showProgress build a new dialog.
			progressDialog = null;
		}
	}

	/** Leaves the screen; its resend countdown stops with it. */
	final void navigateTo(short pageId) {
		// Stopped first, so the countdown does not run on after finish.
		fragment.cancelCountdown();
		PageRouter.getInstance().open(this, Short.valueOf(pageId));
		finish();
	}

	/** The broker knows the account: the pages are set up, then the main flow starts. */
	@Override
	public final void onSuccess() {
		// Set before the post, so the task sees it when it runs.
		startPending = true;
		handler.post(new PageRegistrationTask(this));
	}

	@Override
	public final void onFailure() {
		showLoginFailedDialog();
	}

	/** The teletext subscription is live. */
	@Override
	public final void onTeletextReady() {
		handler.post(new ActivityRefreshTask(this));
	}

	/** As on the login page: registers the device for push, then the disclaimer follows. */
	final void startMainFlow() {
		hideProgress();
		disclaimerOption = new HashSet<Account>();
		disclaimerOption.add(Account.HK);
		registerPush(false);
	}

	private void registerPush(boolean update) {
		try {
			// A missing broker_id throws NotFoundException, which is only logged; no retry
			// follows.
			String brokerId = String.valueOf(getResources().getInteger(R.integer.broker_id));
			String loginName = LogonSession.getInstance().getAccountId();
			if (update) {
				// true replaces the earlier registration and false makes a new one; both send the
				// same broker, platform, package, login name and accounts.
				PushRegistrationClient.getInstance().updateRegistration(brokerId, Platform.ANDROID, getApplicationInfo().packageName, loginName, disclaimerOption);
			} else {
				PushRegistrationClient.getInstance().register(brokerId, Platform.ANDROID, getApplicationInfo().packageName, loginName, disclaimerOption);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
			// A refused registration offers the retry, as on the login page; the update's caller goes on.
			if (!update) {
				// A failed update is only logged, since onAccept goes on to the main dialog
				// anyway.
				onRegisterFailed();
			}
		}
	}

	@Override
	public final void onRegisterResult(RegistrationResult result) {
		if (result.isSuccessful()) {
			// Posted to the handler's thread; a refused result takes the same path as a thrown
			// failure.
			handler.post(new MainDialogShowTask(this, this, this));
		} else {
			onRegisterFailed();
		}
	}

	@Override
	public final void onRegisterFailed() {
		// Every failure posts DialogShowTask, so the dialog is built on the handler's thread.
		handler.post(new DialogShowTask(this, this, this));
	}

	/**
	 * Accepting the error dialog replaces the earlier push registration and goes on to the
	 * disclaimer; accepting the disclaimer opens the start page.
	 */
	@Override
	public final void onAccept() {
		// No disclaimer yet means the error dialog's retry was pressed.
		if (disclaimerDialog == null) {
			errorDialog = null;
			registerPush(true);
			handler.post(new MainDialogShowTask(this, this, this));
		} else {
			openStartPage();
		}
	}

	/** Declining stops the stream, as the login page does, and ends the session. */
	@Override
	public final void onDecline() {
		// run is called directly, so the stream stops on the calling thread before resetSession.
		new StreamStopTask(this).run();
		resetSession();
	}

	// The twins of the login page's helpers.

	/** Loads the market data, and the index futures when entitled. */
	static void startBackgroundLoading(TFABaseActivity activity) {
		// Blocking loads in this order: quote, teletext, accounts; the entitlements are read only
		// after AccountManager.load.
		QuoteDataStore.getInstance().load();
		TeletextDataStore.getInstance().load();
		AccountManager.load();
		if (AccountManager.getEntitlements().contains("MT_INDEX_FUTURES")) {
			QuoteDataStore.getInstance().loadIndexFutures();
			// Left false when the user is not entitled; it is never reset here.
			activity.indexFuturesReady = true;
		}
	}

	/** The screen's loading is done. */
	static void dismissLoadingDialog(TFABaseActivity activity) {
		activity.hideProgress();
	}

	/** A dismissed error dialog lets a later one show. */
	static void clearErrorDialog(TFABaseActivity activity) {
		activity.errorDialog = null;
	}

	/** Listens for the teletext subscription, then subscribes. */
	static void registerTeletextListener(TFABaseActivity activity) {
		// The listener is added before the start task is posted, so the subscription's answer
		// cannot arrive unheard.
		StreamManager.getInstance().addListener(Byte.valueOf((byte) 101), activity);
		activity.handler.post(new StreamStartTask(activity));
	}

	/** Starts the live feeds. */
	static void startLiveFeeds(TFABaseActivity activity) {
		// feedSetting picks both languages: 1 gives teletext 1 and quote "zh_TW", while 9 gives 0
		// and "en".
		TeletextStreamer.getInstance().start(LanguageConverter.toTeletextLanguage(activity.feedSetting).byteValue());
		startQuoteFeed(activity);
	}

	/** Stops the live feeds. */
	static void stopLiveFeeds() {
		TeletextStreamer.getInstance().stop();
		stopQuoteFeed();
	}

	static void startQuoteFeed(TFABaseActivity activity) {
		QuoteStreamer.getInstance().start(LanguageConverter.toQuoteLanguage(activity.feedSetting));
		// Reloads the accounts before the entitlement check, so a stock-watch refresh follows only
		// when MT_STOCK_WATCH is held.
		AccountManager.load();
		if (AccountManager.getEntitlements().contains("MT_STOCK_WATCH")) {
			StockWatchService.getInstance().refresh();
		}
	}

	static void stopQuoteFeed() {
		QuoteStreamer.getInstance().stop();
	}
}

/*
 * Login activity that connects connection and message callbacks to the two-factor flow of
 * TFABaseActivity. Verification requests go out through AuthRequestSender with a one-letter code
 * per method. Replies arrive on onLogonResult and are posted to LogonResultTask, and dialog clicks
 * come back through onLeftButtonClick. Failures and network problems end in resetSession, which
 * tears down the connection, feeds and streams, then navigates to id 3.
 */
package com.evvevik.tfa.activity;

import com.evvevik.broker.service.BrokerClient;
import com.evvevik.broker.service.BrokerService;
import com.evvevik.core.listener.ConnectionListener;
import com.evvevik.core.listener.LogonListener;
import com.evvevik.core.listener.LogonResultListener;
import com.evvevik.core.manager.AuthRequestSender;
import com.evvevik.core.manager.MessageDispatcher;
import com.evvevik.core.message.response.AuthResponse;
import com.evvevik.feed.manager.FeedManager;
import com.evvevik.kingston.mtrader.activity.R;
import com.evvevik.service.account.AccountManager;
import com.evvevik.stream.manager.PushManager;
import com.evvevik.stream.service.StreamManager;
import com.evvevik.tfa.callback.ByteCallback;
import com.evvevik.tfa.dialog.SingleButtonDialog;
import com.evvevik.tfa.model.AuthMethod;
import com.evvevik.trade.protocol.response.LoginResult;
import com.evvevik.trade.service.ConnectionManager;
import com.evvevik.trade.session.LogonSession;
import com.evvevik.util.app.TempStore;

public class TFAIAsiaActivity extends TFABaseActivity implements ConnectionListener, LogonListener, LogonResultListener, ByteCallback {


	/**
	 * Set when resetSession starts and not cleared in this class. Later network-problem callbacks
	 * on this instance are ignored.
	 */
	private boolean closing = false;
	private boolean ready = false;
	private boolean futuresReady = false;
	/**
	 * Incremented by LogonResultTask for each ordinary failure and compared with ResendHelper's
	 * retry maximum.
	 */
	int failedAttempts = 0;
	/**
	 * Handle kept by LogonResultTask, so a later result can dismiss this dialog before showing the
	 * next.
	 */
	SingleButtonDialog loginDialog = null;

	@Override
	protected final void registerListeners() {
	  // Both listeners use key 101, and unregisterListeners removes by that same key, so the two
	  // methods must agree.
	  ConnectionManager.getInstance().addListener((byte) 101, this);
	  MessageDispatcher.getInstance().addListener((byte) 101, this);
	  MessageDispatcher.getInstance().addStatusListener(this);
	}

	@Override
	protected final void unregisterListeners() {
		ConnectionManager.getInstance().removeListener((byte) 101);
		MessageDispatcher.getInstance().removeListener((byte) 101);
		MessageDispatcher.getInstance().removeStatusListener(this);
	}

	@Override
	protected final void openStartPage() {
		if (AccountManager.getEntitlements().contains("MT_TELETEXT")) {
			navigateTo((short) 100);
		} else {
			navigateTo((short) 201);
		}
	}

	@Override
	protected final void showLoginFailedDialog() {
		// The activity passes itself three times: as task owner, as dialog host and as button
		// listener.
		handler.post(new ErrorDialogTask(this, this, this));
	}

	@Override
	protected final void resetSession() {
		// Set before the disconnect, so a network-problem callback raised by the teardown does not
		// start a second reset.
		closing = true;
		// Each teardown step swallows its own failure, so a dead connection can't block the later
		// steps or the navigation.
		try {
		  ConnectionManager.getInstance().disconnect();
		} catch (Exception e) {
		}
		FeedManager.getInstance().stop();
		PushManager.getInstance().stop();
		try {
			StreamManager.getInstance().unsubscribeAll();
			StreamManager.getInstance().disconnect();
	     } catch (Exception e) {

	     }
		navigateTo((short) 3);
	}

	@Override
	protected final void hideProgressAndReset() {
		hideProgress();
		resetSession();
	}

	@Override
	protected final void onAuthMethodSelected(AuthMethod method) {
		// Only PUSH_VERIFY is handled here. It sends at once with an empty code, while other
		// methods wait for onAuthCodeEntered.
		if (method == AuthMethod.PUSH_VERIFY) {
			showProgress();
			try {
				AuthRequestSender.getInstance().sendVerification(LogonSession.getInstance().getAccountId(), LogonSession.getInstance().getMemberId(), "", "H");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// RetryTask hides progress three seconds later whether or not a reply has arrived. It
			// is posted even if the send threw.
			handler.postDelayed(new RetryTask(this), 3000);
		}
	}

	@Override
	protected final void onAuthCodeEntered(AuthMethod method, String otp) {
		showProgress();
		// Each method sends the same request with its own one-letter code. A send failure hides
		// progress at once.
		switch (method) {
		case EMAIL:
			try {
				AuthRequestSender.getInstance().sendVerification(LogonSession.getInstance().getAccountId(), LogonSession.getInstance().getMemberId(), otp, "E");
			} catch (Exception e) {
				e.printStackTrace();
				hideProgress();
			}
			break;
		case SMS:
			try {
				AuthRequestSender.getInstance().sendVerification(LogonSession.getInstance().getAccountId(), LogonSession.getInstance().getMemberId(), otp, "S");
			} catch (Exception e) {
				e.printStackTrace();
				hideProgress();
			}
			break;
		case PASSCODE:
			try {
				AuthRequestSender.getInstance().sendVerification(LogonSession.getInstance().getAccountId(), LogonSession.getInstance().getMemberId(), otp, "T");
			} catch (Exception e) {
				e.printStackTrace();
				hideProgress();
			}
			break;
		}
	}

	@Override
	public final void onLogonResult(AuthResponse resultMsg) {
		// The result is handled on handler rather than in this callback. The activity serves as
		// both context and button listener.
		handler.post(new LogonResultTask(this, resultMsg, this, this));
	}

	@Override
	public final void onLeftButtonClick(byte event) {
		// Event 113, used for failures below the retry maximum, has no case, so its click does
		// nothing in this method.
		switch (event) {
		case 114:
			// Login denied after too many failed attempts
			new SingleButtonDialog(this, (byte) 115, this, R.string.tfa_dialog_login_denied, R.string.tfa_dialog_auth_fail_three_time).show();
			break;

		case 115:
			// Terminate current logon session
			resetSession();
			break;
		}
	}

	@Override
	public final void onRightButtonClick(byte event) {

	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onIdle() {
	}

	@Override
	public final void onConnectionResumed() {

	}

	@Override
	public final void sendLogonRequest() {
		// Resends whatever request AuthRequestSender sent last, using no state from this activity.
		AuthRequestSender.getInstance().resendLastRequest();
	}

	@Override
	public final void onNetworkProblem() {
		// The flag goes into TempStore before the reset, and only when teardown is not already
		// under way.
		if (!closing) {
			TempStore.getInstance().put("NETWORK_PROBLEM", Byte.valueOf((byte) 1));
			resetSession();
		}
	}

	@Override
	public final void onLogonSuccess(LoginResult resultMsg) {
		// Member id and token go into LogonSession before registration, because the broker
		// registration reads the member id back from there.
		LogonSession.getInstance().setMemberId(resultMsg.getMemberId());
		LogonSession.getInstance().setToken(resultMsg.getToken());
		BrokerService.getInstance().initialize();

		// The broker id comes from an integer resource. A registration failure is printed and
		// leaves the stored session values in place.
		int id = getResources().getInteger(R.integer.broker_id);
		String memberId = LogonSession.getInstance().getMemberId();
		BrokerService.getInstance().initialize();
		try{
			BrokerClient.getInstance().register(id, memberId, getPackageName());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.evvevik.core.manager;

import com.evvevik.core.message.response.AuthResponse;
import com.evvevik.stub.StubWorld;
import com.evvevik.trade.protocol.response.LoginResult;
import com.evvevik.trade.service.ConnectionManager;

import org.json.JSONObject;

/**
 * Stand-in for the verification server client: checks a second-factor code against the account's
 * entry in the stand-in world (stubs/src/main/resources/stub-world.json) and answers through
 * MessageDispatcher on a worker thread. A passed check opens the trading session.
 */
public final class AuthRequestSender {

	private static final AuthRequestSender instance = new AuthRequestSender();

	public static AuthRequestSender getInstance()
	{
		return instance;
	}

	/**
	 * type is the method letter: E, S, T with the code entered, or H with an empty code to ask
	 * whether the push was approved (the stand-in's device approves it for an H account).
	 */
	public void sendVerification(final String accountId, final String memberId, final String otp, final String type)
	{
		StubWorld.answer(new Runnable() {
			@Override
			public void run()
			{
				JSONObject account = StubWorld.account(accountId);
				String verifyType = account == null ? "" : account.optString("verifyType");
				if ("H".equals(type) ? verifyType.equals("H") : verifyType.length() > 0 && account.optString("code").equals(otp))
				{
					LoginResult result = ConnectionManager.getInstance().startSession(account);
					MessageDispatcher.getInstance().dispatch(new AuthResponse("1", ""), result);
				}
				else
				{
					// ERR999: no second factor is pending for this account; ERR001: wrong code.
					MessageDispatcher.getInstance().dispatch(new AuthResponse("N", verifyType.length() == 0 ? "ERR999" : "ERR001"), null);
				}
			}
		});
	}

	/**
	 * Asks the server to issue the code of the logon under way again. The stand-in mails and texts
	 * nothing: the code of the data file stays the valid one.
	 */
	public void resendLastRequest()
	{
	}
}

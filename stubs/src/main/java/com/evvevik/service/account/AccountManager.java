package com.evvevik.service.account;

import com.evvevik.stub.StubWorld;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the trading server's account service: the logged-in user's ids, entitlements and
 * trading accounts, read from the stand-in world (stubs/src/main/resources/stub-world.json).
 */
public final class AccountManager {

	private static final AccountManager instance = new AccountManager();
	private static final HashSet<String> entitlements = new HashSet<String>();

	public static AccountManager getInstance()
	{
		return instance;
	}

	/** Reloads the entitlements of the user logged in now; none when nobody is. */
	public static synchronized void load()
	{
		entitlements.clear();
		JSONObject account = StubWorld.current();
		JSONArray list = account == null ? null : account.optJSONArray("entitlements");
		for (int i = 0; list != null && i < list.length(); i++)
		{
			entitlements.add(list.optString(i));
		}
	}

	public static synchronized HashSet<String> getEntitlements()
	{
		return new HashSet<String>(entitlements);
	}

	private static String value(String key)
	{
		JSONObject account = StubWorld.current();
		return account == null ? "" : account.optString(key);
	}

	public String getUserId()
	{
		return value("loginName");
	}

	public String getAccountId()
	{
		List<String> accounts = getTradingAccounts();
		return accounts.isEmpty() ? "" : accounts.get(0);
	}

	public String getSessionId()
	{
		return value("sessionId");
	}

	public String getSessionKey()
	{
		return value("sessionKey");
	}

	public String getProductCode()
	{
		return value("productCode");
	}

	public int getClientType()
	{
		JSONObject account = StubWorld.current();
		return account == null ? 0 : account.optInt("clientType");
	}

	/** The trading accounts of the user logged in now, in the data file's order. */
	public List<String> getTradingAccounts()
	{
		ArrayList<String> result = new ArrayList<String>();
		JSONObject account = StubWorld.current();
		JSONArray list = account == null ? null : account.optJSONArray("tradingAccounts");
		for (int i = 0; list != null && i < list.length(); i++)
		{
			result.add(list.optString(i));
		}
		return result;
	}
}

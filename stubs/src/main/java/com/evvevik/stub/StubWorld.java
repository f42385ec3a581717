package com.evvevik.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in world: the in-process servers in stubs/ read their accounts, orders, stocks and dates
 * from the one data file stubs/src/main/resources/stub-world.json and keep who is logged in.
 */
public final class StubWorld {

	private static JSONObject data;
	private static JSONObject current;

	private StubWorld() { }

	public static synchronized JSONObject data()
	{
		if (data == null)
		{
			try (InputStream in = StubWorld.class.getResourceAsStream("/stub-world.json")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; )
				{
					out.write(buffer, 0, n);
				}
				data = new JSONObject(out.toString("UTF-8"));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("stub-world.json cannot be read", e);
			}
		}
		return data;
	}

	/** The account entry with this login name, or null. */
	public static JSONObject account(String loginName)
	{
		JSONArray accounts = data().optJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++)
		{
			JSONObject account = accounts.optJSONObject(i);
			if (account.optString("loginName").equals(loginName))
			{
				return account;
			}
		}
		return null;
	}

	/** The account logged in now, or null. */
	public static synchronized JSONObject current()
	{
		return current;
	}

	public static synchronized void setCurrent(JSONObject account)
	{
		current = account;
	}

	/** Runs a server's answer on a worker thread, as a real server's callback would arrive. */
	public static void answer(Runnable callback)
	{
		new Thread(callback, "stub-server").start();
	}
}

/*
 * Singleton whose fetchTime blocks on one HTTP request and records the URL when the server answers
 * 200; getServer may read it from any thread, hence volatile.
 */
package com.evvevik.kingston.server;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a time server for the time over HTTP. The server that answered is kept; the login page
 * logs in to its host, else (no answer yet, or none) to the default host.
 */
public final class ServerTimeClient {

	private static final ServerTimeClient instance = new ServerTimeClient();

	/**
	 * Kept across calls: a failed or non-200 fetch leaves the earlier answer in place.
	 */
	private volatile URL server = null;

	public static ServerTimeClient getInstance()
	{
		return instance;
	}

	public void fetchTime(String url)
	{
		try {
			URL target = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				// getResponseCode sends the request; connect and read each time out after 5 s, so
				// one fetch can block for about 10 s.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					server = target;
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Unreachable: no server answered, so the default host stays in use.
		}
	}

	/** The server that answered the last fetch, or null. */
	public URL getServer()
	{
		return server;
	}
}

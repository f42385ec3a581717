/*
 * A Runnable that reads the first line of an HTTP GET response and passes it, trimmed, to a
 * StringCallback. The callback runs on whatever thread executes run.
 */
package com.evvevik.tfa.task;

import com.evvevik.tfa.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server time (millis as text) with an HTTP GET and hands the body to the callback;
 * any failure hands on null, so the caller falls back to the device clock.
 */
public final class TimeFetchTask implements Runnable {

	private final String url;
	private final StringCallback callback;

	public TimeFetchTask(String url, StringCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String body = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 5000 ms, so a stalled server ends in a null result instead of
			// holding the thread indefinitely.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			// Only the first line is kept, and an empty body makes readLine return null.
			body = reader.readLine();
			reader.close();
			connection.disconnect();
		} catch (Exception e) {
			body = null;
		}
		callback.onValue(body == null ? null : body.trim());
	}
}

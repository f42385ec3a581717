package com.evvevik.quote.service;

/**
 * Stand-in for the quote server's live feed: a running flag and the language it streams in.
 */
public final class QuoteStreamer {

	private static final QuoteStreamer instance = new QuoteStreamer();

	private volatile String language = null;

	public static QuoteStreamer getInstance()
	{
		return instance;
	}

	public void start(String language)
	{
		this.language = language;
	}

	public void stop()
	{
		language = null;
	}

	public boolean isRunning()
	{
		return language != null;
	}
}

package com.evvevik.feed.manager;

/**
 * Stand-in for the market feed server's manager: a running flag and the language it feeds in.
 */
public final class FeedManager {

	private static final FeedManager instance = new FeedManager();

	private volatile String language = null;

	public static FeedManager getInstance()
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
}

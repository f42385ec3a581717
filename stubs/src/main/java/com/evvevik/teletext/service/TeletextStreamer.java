package com.evvevik.teletext.service;

/**
 * Stand-in for the teletext server's live feed: a running flag and the language byte it streams
 * in.
 */
public final class TeletextStreamer {

	private static final TeletextStreamer instance = new TeletextStreamer();

	private volatile boolean running = false;
	private volatile byte language;

	public static TeletextStreamer getInstance()
	{
		return instance;
	}

	public void start(byte language)
	{
		this.language = language;
		running = true;
	}

	public void stop()
	{
		running = false;
	}
}

package com.evvevik.teletext.service;

import com.evvevik.stub.StubWorld;

/**
 * Stand-in for the teletext server's reference data: the trading day its pages are for, loaded
 * from the stand-in world.
 */
public final class TeletextDataStore {

	private static final TeletextDataStore instance = new TeletextDataStore();

	private volatile String tradingDate = null;

	public static TeletextDataStore getInstance()
	{
		return instance;
	}

	public void load()
	{
		tradingDate = StubWorld.data().optString("serverDate");
	}
}

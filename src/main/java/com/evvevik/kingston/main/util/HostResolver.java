/*
 * Returns TradeConfig.host unchanged; nothing here consults ServerTimeClient.
 */
package com.evvevik.kingston.main.util;

import com.evvevik.trade.config.TradeConfig;

/**
 * The trading host to log in to when no server answered the time fetch: the configured one.
 */
public final class HostResolver {

	private HostResolver() { }

	public static String getDefaultHost()
	{
		return TradeConfig.host;
	}
}

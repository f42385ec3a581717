package com.evvevik.trade.config;

/**
 * Stand-in for the trading server client's settings: the login page sets them before each login;
 * the stand-in ConnectionManager answers only for the host named here.
 */
public final class TradeConfig {

	public static byte[] encryptionKey;
	public static String host;
	public static int port;
	public static int heartbeatInterval;
	public static int maxRetries;

	private TradeConfig() { }
}

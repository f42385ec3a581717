package com.evvevik.trade.model.entity;

/**
 * Stand-in for the trading server's business date message (yyyyMMdd).
 */
public final class ServerDate {

	private final String date;

	public ServerDate(String date)
	{
		this.date = date;
	}

	public String getDate()
	{
		return date;
	}
}

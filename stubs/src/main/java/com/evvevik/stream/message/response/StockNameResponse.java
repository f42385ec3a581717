package com.evvevik.stream.message.response;

import java.util.HashMap;

/**
 * Stand-in for the stream's stock-name answer: a name per requested stock code, empty when the
 * code is unknown.
 */
public final class StockNameResponse {

	private final HashMap<Integer, String> names;

	public StockNameResponse(HashMap<Integer, String> names)
	{
		this.names = names;
	}

	public HashMap<Integer, String> getNames()
	{
		return names;
	}

	public String getName(Integer code)
	{
		return names.get(code);
	}
}

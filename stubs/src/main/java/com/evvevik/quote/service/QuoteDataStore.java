package com.evvevik.quote.service;

import com.evvevik.stub.StubWorld;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the quote server's reference data: stock names by code and the index futures
 * contracts, loaded from the stand-in world.
 */
public final class QuoteDataStore {

	private static final QuoteDataStore instance = new QuoteDataStore();

	private final LinkedHashMap<Integer, String> stockNames = new LinkedHashMap<Integer, String>();
	private final ArrayList<String> indexFutures = new ArrayList<String>();

	public static QuoteDataStore getInstance()
	{
		return instance;
	}

	public synchronized void load()
	{
		stockNames.clear();
		JSONArray stocks = StubWorld.data().optJSONArray("stocks");
		for (int i = 0; i < stocks.length(); i++)
		{
			JSONObject stock = stocks.optJSONObject(i);
			stockNames.put(Integer.valueOf(stock.optInt("code")), stock.optString("name"));
		}
	}

	public synchronized void loadIndexFutures()
	{
		indexFutures.clear();
		JSONArray list = StubWorld.data().optJSONArray("indexFutures");
		for (int i = 0; list != null && i < list.length(); i++)
		{
			indexFutures.add(list.optString(i));
		}
	}
}

package com.evvevik.stream.service;

import com.evvevik.stream.exception.StreamException;
import com.evvevik.stream.listener.StockInfoListener;
import com.evvevik.stream.listener.StockNameListener;
import com.evvevik.stream.message.response.StockInfoResponse;
import com.evvevik.stream.message.response.StockNameResponse;
import com.evvevik.stub.StubWorld;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the stream server's subscription calls, answered in process by StreamManager, and
 * its stock-name and stock-info requests, answered from the stocks of the stand-in world on one
 * worker thread (the stream line) to the requester's listeners in StreamListenerRegistry.
 */
public final class StreamSubscriber {

	private static final StreamSubscriber instance = new StreamSubscriber();

	private static final ExecutorService line = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "stub-stream");
		thread.setDaemon(true);
		return thread;
	});

	public static StreamSubscriber getInstance()
	{
		return instance;
	}

	/** Subscribes the user's session to the stream; the teletext listeners hear it is live. */
	public static boolean subscribe(String userId, String accountKey, String sessionKey) throws StreamException
	{
		return StreamManager.getInstance().subscribe(userId + "/" + accountKey + "/" + sessionKey);
	}

	public static void unsubscribe(String userId, String accountKey, String sessionKey) throws StreamException
	{
		StreamManager.getInstance().unsubscribe(userId + "/" + accountKey + "/" + sessionKey);
	}

	/** The stock entry of the data file with this code, or null. */
	private static JSONObject stock(int code)
	{
		JSONArray stocks = StubWorld.data().optJSONArray("stocks");
		for (int i = 0; i < stocks.length(); i++)
		{
			if (stocks.optJSONObject(i).optInt("code") == code)
			{
				return stocks.optJSONObject(i);
			}
		}
		return null;
	}

	/** Answers the names of the codes (empty for an unknown code); the data holds one language. */
	public void requestStockNames(final byte id, ArrayList<Integer> codes, byte language) throws StreamException
	{
		final ArrayList<Integer> asked = new ArrayList<Integer>(codes);
		line.execute(() -> {
			HashMap<Integer, String> names = new HashMap<Integer, String>();
			for (Integer code : asked)
			{
				JSONObject stock = stock(code);
				names.put(code, stock == null ? "" : stock.optString("name"));
			}
			StockNameListener listener = StreamListenerRegistry.getInstance().nameListener(id);
			if (listener != null)
			{
				listener.onStockNames(new StockNameResponse(names));
			}
		});
	}

	/** Answers lot size and spread type of each known code; the two update flags change nothing here. */
	public void requestStockInfo(final byte id, ArrayList<Integer> codes, boolean subscribe, boolean full) throws StreamException
	{
		final ArrayList<Integer> asked = new ArrayList<Integer>(codes);
		line.execute(() -> {
			for (Integer code : asked)
			{
				JSONObject stock = stock(code);
				StockInfoListener listener = StreamListenerRegistry.getInstance().infoListener(id);
				if (stock != null && listener != null)
				{
					listener.onStockInfo(new StockInfoResponse(code, stock.optInt("lotSize"), (byte) stock.optInt("spreadType")));
				}
			}
		});
	}

	/** Each answer is sent once, so there is no running update to stop. */
	public void cancelStockNames(byte id, ArrayList<Integer> codes, byte language) throws StreamException
	{
	}

	public void cancelStockInfo(byte id, ArrayList<Integer> codes) throws StreamException
	{
	}
}

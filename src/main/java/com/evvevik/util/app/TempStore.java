/*
 * A process-wide synchronized map for passing objects between pages. A missing key and a key
 * stored with null both read back as null, and removing an absent key does nothing.
 */
package com.evvevik.util.app;

import java.util.HashMap;

/**
 * Values handed from one page to another for the life of the process, by String key.
 */
public final class TempStore {

	private static final TempStore instance = new TempStore();

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public static TempStore getInstance()
	{
		return instance;
	}

	public synchronized Object get(String key)
	{
		return values.get(key);
	}

	public synchronized void put(String key, Object value)
	{
		values.put(key, value);
	}

	public synchronized void remove(String key)
	{
		values.remove(key);
	}
}

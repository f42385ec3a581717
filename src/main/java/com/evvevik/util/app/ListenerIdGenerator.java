/*
 * A process-wide singleton counter that is synchronized, so concurrent callers never get the same
 * id until the counter wraps.
 */
package com.evvevik.util.app;

/**
 * Draws the ids that key a page's listeners in the services; each call gives a new one.
 */
public final class ListenerIdGenerator {

	private static final ListenerIdGenerator instance = new ListenerIdGenerator();

	private byte lastId = 0;

	public static ListenerIdGenerator getInstance()
	{
		return instance;
	}

	/** Ids run 1..127 and wrap; -1 stays free for "none drawn yet". */
	public synchronized byte nextId()
	{
		// After 127 the counter restarts at 1, so 0 is never returned. For example, 126 gives 127
		// and the next call gives 1.
		lastId = (byte) (lastId == Byte.MAX_VALUE ? 1 : lastId + 1);
		return lastId;
	}
}

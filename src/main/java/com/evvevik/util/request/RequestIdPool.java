/*
 * A singleton allocator backed by a BitSet of the ids in use.
 */
package com.evvevik.util.request;

import java.util.BitSet;

/**
 * Hands out request ids that are not in use; an id is free again once released.
 */
public final class RequestIdPool {

	private static final RequestIdPool instance = new RequestIdPool();

	private final BitSet used = new BitSet();

	public static RequestIdPool getInstance()
	{
		return instance;
	}

	public synchronized byte nextId()
	{
		// Returns the lowest free id first. With 0, 1 and 3 in use this returns 2; releasing 1
		// then makes 1 the next id.
		int id = used.nextClearBit(0);
		used.set(id);
		return (byte) id;
	}

	public synchronized void release(byte id)
	{
		used.clear(id);
	}
}

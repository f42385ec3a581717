/*
 * Callback pair: onData receives a ServerMessage, onDone takes no arguments.
 */
package com.evvevik.listener;

import com.evvevik.core.server.ServerMessage;

public interface StatusListener {
	public void onData(ServerMessage msg);
	public void onDone();
}

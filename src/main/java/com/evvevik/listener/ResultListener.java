/*
 * Single callback that hands a ServerResponse to its implementer.
 */
package com.evvevik.listener;

import com.evvevik.core.server.ServerResponse;

public interface ResultListener {
	public void onResult(ServerResponse response);
}

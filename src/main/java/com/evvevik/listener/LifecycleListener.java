package com.evvevik.listener;

/**
 * Callback pair through which its owner reports whether a request succeeded or failed.
 */
public interface LifecycleListener {
	public void onSuccess();
	public void onFailure();
}

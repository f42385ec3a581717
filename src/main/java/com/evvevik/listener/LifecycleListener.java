package com.evvevik.listener;

/**
 * Callback pair invoked through onResume2 and onPause2 by its owner.
 */
public interface LifecycleListener {
	public void onResume2();
	public void onPause2();
}

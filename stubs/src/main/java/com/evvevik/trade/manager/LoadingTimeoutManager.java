package com.evvevik.trade.manager;

import android.os.Handler;
import android.os.Looper;

import com.evvevik.trade.listener.LoadingTimeoutListener;

/**
 * Stand-in for the trading client's loading timer: one load at a time; its listener hears
 * onTimeout on the main thread when the load is not cancelled within TIMEOUT_MS.
 */
public final class LoadingTimeoutManager {

	public static final long TIMEOUT_MS = 30000;

	private static final LoadingTimeoutManager instance = new LoadingTimeoutManager();

	private Handler handler = null;
	private Runnable pending = null;

	public static LoadingTimeoutManager getInstance()
	{
		return instance;
	}

	public synchronized void start(final LoadingTimeoutListener listener)
	{
		cancel();
		handler = new Handler(Looper.getMainLooper());
		pending = new Runnable() {
			@Override
			public void run()
			{
				synchronized (LoadingTimeoutManager.this) {
					pending = null;
				}
				listener.onTimeout();
			}
		};
		handler.postDelayed(pending, TIMEOUT_MS);
	}

	public synchronized void cancel()
	{
		if (pending != null)
		{
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}

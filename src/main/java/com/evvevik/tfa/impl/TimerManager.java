/*
 * Runs Android countdown timers keyed by a byte id and forwards their callbacks to listeners
 * registered under the same id. startCountdown replaces any running timer for its id. Each
 * Countdown then ticks every second, passing whole seconds left to the tick listener for its id,
 * and calls the finish listener for its id when time runs out. Tick listeners are only ever stored
 * under id 102, and clearFinishListener only removes id 103. The running flag inside each
 * Countdown is what isCountingDown reports.
 */
package com.evvevik.tfa.impl;

import android.os.CountDownTimer;

import com.evvevik.tfa.manager.TFATimeoutManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages countdown timers keyed by id and notifies tick and finish
 * listeners.
 * 
 */
public final class TimerManager {

	/**
	 * Created on the first call to getInstance.
	 */
	private static TimerManager instance = null;
	private ConcurrentHashMap<Byte, Countdown> countdowns = null;
	private ConcurrentHashMap<Byte, TFATimeoutManager.TFATimeoutWarningListener> warningListeners = null;
	private ConcurrentHashMap<Byte, TickListener> tickListeners = null;
	private ConcurrentHashMap<Byte, FinishListener> finishListeners = null;

	private boolean paused = false;

	private TimerManager() {
		countdowns = new ConcurrentHashMap<Byte, Countdown>();
		warningListeners = new ConcurrentHashMap<Byte, TFATimeoutManager.TFATimeoutWarningListener>();
		tickListeners = new ConcurrentHashMap<Byte, TickListener>();
		finishListeners = new ConcurrentHashMap<Byte, FinishListener>();
	}

	/**
	 * Singleton
	 */
	public static final TimerManager getInstance() {
		if (instance == null)
			instance = new TimerManager();
		return instance;
	}

	public final void pause() {
		this.paused = true;
	}

	public final void setTickListener(TickListener l) {
		// Ticks reach a listener only for the countdown whose id is 102.
		tickListeners.put((byte) 102, l);
	}

	public final void clearTickListener() {
		tickListeners.remove(Byte.valueOf((byte) 102));
	}

	public final void setFinishListener(byte id, FinishListener l) {
		finishListeners.put(id, l);
	}

	public final void clearFinishListener() {
		// Removes only the listener for id 103; listeners under other ids stay registered.
		finishListeners.remove(Byte.valueOf((byte) 103));
	}

	// Creates and starts a countdown for the id, cancelling any previous one
	public final void startCountdown(byte id, long interval) {
		// The old timer for the same id is cancelled, so only the new one calls back under that
		// id.
		Countdown newCountdown = new Countdown(id, interval);
		if (countdowns.containsKey(id)) {
			countdowns.get(id).cancelTimer();
		}
		countdowns.put(id, newCountdown);
		newCountdown.startTimer();
	}

	public final void stopCountdown(byte id) {
		if (countdowns.containsKey(id)) {
			countdowns.get(id).cancelTimer();
		}
	}
	
	/**
	 * Cancels the timer just as stopCountdown does; a later startCountdown begins again with the
	 * full duration it is given.
	 */
	public final void pauseCountdown(byte id) {
		if (countdowns.containsKey(id)) {
			countdowns.get(id).cancelTimer();
		}
	}

	public final void cancelDefaultCountdown() {
		if (countdowns.containsKey((byte) 103)) {
			countdowns.get((byte) 103).cancelTimer();
			stopCountdown((byte) 103);
		}
	}

	public final boolean isCountingDown(byte type) {
		// False for an id never started; true from startTimer until cancelTimer or onFinish.
		return countdowns.containsKey(type) ? countdowns.get(type).isRunning() : false;
	}

	private final class Countdown extends CountDownTimer {

		private final byte id;
		private final long duration;
		private final long interval = 1000;
		private final long warningThreshold;

		private boolean running = false;

		private long lastTick = 0;

		public Countdown(byte id, long duration) {
			// The interval passed to startCountdown is used as the total duration here; ticks come
			// every 1000 ms.
			super(duration, 1000);
			this.id = id;
			this.warningThreshold = -1;// Countdown is not used for Warning
										// Threshold in TFA
			this.duration = duration;
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			lastTick = millisUntilFinished;
			// Whole seconds left, rounded down: 15999 ms gives 15.
			long seconds = millisUntilFinished / 1000;
			if (tickListeners.containsKey(id))
				tickListeners.get(id).onTick(this.id, seconds);
			if (millisUntilFinished <= warningThreshold) {
				if (warningListeners.containsKey(id))
					warningListeners.get(id);
			}
		}

		@Override
		public final void onFinish() {
			// Cleared before the listener runs, so isCountingDown already returns false inside
			// onFinish.
			running = false;
			if (finishListeners.containsKey(id))
				finishListeners.get(id).onFinish(this.id);
		}

		public final void startTimer() {
			super.start();
			// Set after start(); cancelTimer and onFinish clear it again.
			running = true;
		}

		public final void cancelTimer() {
			super.cancel();
			running = false;
		}

		public final boolean isRunning() {
			return running;
		}
	}

	public static interface TickListener {
		public void onTick(byte id, long seconds);
	}

	public static interface FinishListener {
		public void onFinish(byte id);
	}
}

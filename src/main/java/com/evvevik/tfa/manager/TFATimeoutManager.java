/*
 * A holder that cannot be instantiated; its nested interface declares no methods, so implementing
 * it only marks a type.
 */
package com.evvevik.tfa.manager;

/**
 * Holds the listener type TimerManager keeps for timeout warnings.
 */
public final class TFATimeoutManager {

	private TFATimeoutManager() {
	}

	public interface TFATimeoutWarningListener {
	}
}

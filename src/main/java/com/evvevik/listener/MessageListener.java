/*
 * Callback pair: onMessage receives text, onDismiss takes no arguments.
 */
package com.evvevik.listener;

public interface MessageListener {
	public void onMessage(String msg);
	public void onDismiss();
}

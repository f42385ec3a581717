/*
 * Holds one public static flag that starts false each time the process starts.
 */
package com.evvevik.gui.state;

/**
 * Process-wide GUI state: whether the login page has started since the app did.
 */
public final class GuiState {

	public static boolean loginPageStarted = false;

	private GuiState() { }
}

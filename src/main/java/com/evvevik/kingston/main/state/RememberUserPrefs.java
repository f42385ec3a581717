/*
 * Names of the file and key that hold the remember choice; readers and writers must use these same
 * strings.
 */
package com.evvevik.kingston.main.state;

/**
 * Preferences file and key of the login page's "remember my login name" choice (1 on, 0 off).
 */
public final class RememberUserPrefs {

	public static final String prefsName = "REMEMBER_USER";
	public static final String rememberKey = "REMEMBER_USER_ID";

	private RememberUserPrefs() { }
}

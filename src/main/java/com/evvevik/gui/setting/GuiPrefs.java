/*
 * Constant names shared by every reader and writer of the language setting; renaming them leaves
 * saved values unread.
 */
package com.evvevik.gui.setting;

/**
 * The one preferences file of the GUI settings and its language key (0 English, 1 traditional
 * Chinese, 2 simplified Chinese).
 */
public final class GuiPrefs {

	public static final String prefsName = "GUI_SETTING";
	public static final String languageKey = "LANGUAGE";

	private GuiPrefs() { }
}

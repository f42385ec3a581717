/*
 * Names the view groups that TfaInputFragment styles through ThemeManager.
 */
package com.evvevik.tfa.model;

public enum ThemeTarget {
	GENERAL_BUTTON,
	GENERAL_EDITTEXT,
	GENERAL_BACKGROUND,
	BROKER_BANNER;
}

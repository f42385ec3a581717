/*
 * toTeletextLanguage clamps the code to 0–2, and toQuoteLanguage uses that result as the index
 * into quoteLanguages, so the two feeds always agree.
 */
package com.evvevik.gui.setting;

/**
 * Turns the stored language code (0 English, 1 traditional Chinese, 2 simplified Chinese) into
 * the language the teletext and quote feeds take; any other code reads as English.
 */
public final class LanguageConverter {

	private static final String[] quoteLanguages = { "en", "zh_TW", "zh_CN" };

	private LanguageConverter() { }

	public static Byte toTeletextLanguage(short languageCode)
	{
		// Example: 2 gives 2 and "zh_CN"; 5 or -1 give 0 and "en".
		return Byte.valueOf(languageCode == 1 || languageCode == 2 ? (byte) languageCode : 0);
	}

	public static String toQuoteLanguage(short languageCode)
	{
		return quoteLanguages[toTeletextLanguage(languageCode).byteValue()];
	}
}

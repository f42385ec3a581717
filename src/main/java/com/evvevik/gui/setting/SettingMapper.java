/*
 * Narrows the int code to short and defers to LanguageConverter, so codes outside 0–2 read as
 * English.
 */
package com.evvevik.gui.setting;

/**
 * Maps the stored language code to the language the market feed takes.
 */
public final class SettingMapper {

	private SettingMapper() { }

	public static String map(int languageCode)
	{
		return LanguageConverter.toQuoteLanguage((short) languageCode);
	}
}

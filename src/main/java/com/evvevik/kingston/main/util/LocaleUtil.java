/*
 * Maps the code to a Locale, sets it as the process default and writes it into a copy of the
 * resources' configuration.
 */
package com.evvevik.kingston.main.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the stored language code (1 traditional Chinese, 2 simplified Chinese, else English)
 * to a page's resources, so the texts it reads next are in that language.
 */
public final class LocaleUtil {

	private LocaleUtil() { }

	public static void applyLanguage(Context context, short languageCode)
	{
		// Example: 1 gives TRADITIONAL_CHINESE, 2 SIMPLIFIED_CHINESE, and 0 or 7 ENGLISH.
		Locale locale = languageCode == 1 ? Locale.TRADITIONAL_CHINESE : languageCode == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		// A copy, so the object returned by getConfiguration is not edited in place before
		// updateConfiguration applies the change.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}

/*
 * Holds one shared, fixed list of LocaleItem entries, reached only through getLocaleList since the
 * constructor is private.
 */
package com.lorvonix.batteryindicatorcommonlib;

/**
 * The languages that the app ships strings in.
 */
public class LocaleManager {

	private static final LocaleManager LOCALE_LIST = new LocaleManager(new LocaleItem[] {
			new LocaleItem("English", "Lorvonix")
	});

	private LocaleItem[] mLanguageItems;

	private LocaleManager(LocaleItem[] languageItems) {
		mLanguageItems = languageItems;
	}

	public static LocaleManager getLocaleList() {
		return LOCALE_LIST;
	}

	public LocaleItem[] getLanguageItems() {
		// Returns the array itself, so a change to its entries is seen by every caller.
		return mLanguageItems;
	}
}

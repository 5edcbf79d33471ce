/*
 * Holds a language's display name and its translator's name, both set once in the constructor.
 */
package com.lorvonix.batteryindicatorcommonlib;

/**
 * A language that the app ships strings in, and who translated it.
 */
public class LocaleItem {

	private String mName;
	private String mTranslator;

	public LocaleItem(String name, String translator) {
		mName = name;
		mTranslator = translator;
	}

	public String getName() {
		return mName;
	}

	public String getTranslator() {
		return mTranslator;
	}
}

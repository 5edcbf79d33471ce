/*
 * Builds the settings screen from R.xml.preferences through PreferenceActivity; what it saves
 * lands in the default shared preferences, where the service reads its colours.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen.
 */
public class PreferencesActivity extends PreferenceActivity {

	/**
	 * No e-mail is stored until the user enters one.
	 */
	public static final String DEF_STRING_ACRA_USER_EMAIL = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

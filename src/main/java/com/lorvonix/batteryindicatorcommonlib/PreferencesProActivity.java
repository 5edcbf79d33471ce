package com.lorvonix.batteryindicatorcommonlib;

/**
 * The settings screen that the app opens.
 */
public class PreferencesProActivity extends PreferencesActivity {
}

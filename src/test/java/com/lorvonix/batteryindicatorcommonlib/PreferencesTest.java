/*
 * Robolectric tests that change one setting on the pro preferences screen, then start the main
 * screen and check the effect: the temperature unit, the notification icon colour, and a dialog
 * after a tester email. JUnit builds a new instance per test, so each test gets its own settings
 * activity from the field. Every setting must be changed before startMainScreen is called.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private final PreferenceActivity settings =
			Robolectric.buildActivity(PreferencesProActivity.class).setup().get();

	/**
	 * Every test uses this same battery state, so their expected values all rest on it.
	 */
	private Activity startMainScreen() {
		return Launch.start(Launch.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)).get();
	}

	@Test
	public void fahrenheitShowsOnTheMainScreen() {
		((ListPreference)settings.findPreference("temperature_units")).setValue("F");
		// The reading and unit are the text of the info_temp view. The test does not compute the
		// number.
		assertEquals("88.7 °F", ((TextView)startMainScreen().findViewById(R.id.info_temp)).getText());
	}

	/**
	 * Native graphics mode makes Robolectric really draw bitmaps, so the pixel read below has a
	 * real colour.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenColourIsTheNotificationsColour() {
		ListPreference colour = (ListPreference)settings.findPreference("discharging_color");
		// Checks entry 6 first so that the value "6" below is known to mean Purple. A reordered
		// list then fails here rather than at the pixel check.
		assertEquals("Purple", colour.getEntries()[6]);
		colour.setValue("6");
		startMainScreen();
		// Reads the small icon of the notification with id 1 that the started main screen posted.
		Bitmap icon = shadowOf(RuntimeEnvironment.getApplication().getSystemService(
				NotificationManager.class)).getNotification(1).getSmallIcon().getBitmap();
		// Samples the pixel a quarter across and half down. The expected value is ARGB with alpha
		// 0xFF, so it is fully opaque.
		assertEquals(0xFF9030D0, icon.getPixel(icon.getWidth() / 4, icon.getHeight() / 2));
	}

	@Test
	public void savedTesterEmailEndsInTheLicenceDialog() {
		((EditTextPreference)settings.findPreference("acra.user.email")).setText(" tester:someone@example.com ");
		startMainScreen();
		// Runs main-thread work posted with delays of up to two seconds, so a dialog shown late is
		// in place before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

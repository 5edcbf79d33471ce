/*
 * Robolectric tests for the About and Like it windows of the pro app. Each window is fully built,
 * its texts are compared with fixed strings, and its rate button is clicked. Reading texts and
 * judging the store page both use helpers from BatteryProActivityTest.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static com.lorvonix.batteryindicatorcommonlib.BatteryProActivityTest.text;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {

	/**
	 * Both windows must have a btnRate view for this to work.
	 */
	private static void assertRateOpensTheStorePage(Activity activity) {
		activity.findViewById(R.id.btnRate).performClick();
		BatteryProActivityTest.assertStorePageOpened(activity);
	}

	@Test
	public void aboutShowsTitleVersionAndText() {
		Activity activity = Robolectric.buildActivity(AboutProActivity.class).setup().get();
		assertEquals("About", text(activity, R.id.textWindowTitle));
		assertEquals("Lorvonix Battery by Lorvonix", text(activity, R.id.textAppTitle));
		assertEquals("1.0", text(activity, R.id.textVersionTxt));
		// The whole text is compared, line breaks included, so any change to the credits or the
		// contact line fails here.
		assertEquals("Translations:\n\nEnglish\nLorvonix\n\nQuestions and ideas: battery@example.com",
				text(activity, R.id.textAboutText));
		assertRateOpensTheStorePage(activity);
	}

	@Test
	public void likeItShowsThanks() {
		Activity activity = Robolectric.buildActivity(LikeItProActivity.class).setup().get();
		assertEquals("Like it", text(activity, R.id.textWindowTitle));
		assertEquals("Thank you for using this app! If you like it, please rate it.",
				text(activity, R.id.textLikeItThanks));
		assertRateOpensTheStorePage(activity);
	}
}

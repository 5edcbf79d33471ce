/*
 * Robolectric tests of the service through real sticky broadcasts: the periods and estimate as the
 * main screen shows them, the notification's text and icon colours, and the estimator on its own.
 * Native graphics mode makes the icon bitmap hold real pixels that the tests sample.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryProServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void change(int level, boolean charging, long minutesLater) {
		// The clock moves first, so the broadcast arrives minutesLater after the previous one; the
		// final idle runs the updates the main screen posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutesLater));
		app.sendStickyBroadcast(Launch.battery(level,
				charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING,
				charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification() {
		// Id 1 is the service's NOTIFICATION_ID.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
	}

	/** The colour at a quarter (1) or three quarters (3) of the icon's width. */
	private int colourAt(int quarters) {
		Bitmap icon = notification().getSmallIcon().getBitmap();
		// Samples the middle row, so on an 80 pixel wide icon the points are x = 20 and x = 60.
		return icon.getPixel(icon.getWidth() * quarters / 4, icon.getHeight() / 2);
	}

	private int energyColour() {
		return colourAt(1);
	}

	@Test
	public void periodsAndEstimateReachTheMainScreen() {
		Activity activity = Launch.start(Launch.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)).get();
		change(79, false, 30);
		// 30 minutes for 80 to 79 % is 30 minutes per percent, and 79 % left gives 2 370 minutes.
		assertEquals("1 d 15 h 30 min", ((TextView)activity.findViewById(R.id.info_time_left)).getText().toString());
		change(70, true, 60);
		assertEquals("1 h 30 min, from 80 % to 70 %",
				((TextView)activity.findViewById(R.id.info_last_discharging)).getText().toString());
		assertEquals("unknown", ((TextView)activity.findViewById(R.id.info_last_charging)).getText().toString());
		// The flip to charging restarted the estimator, which now holds one level only.
		assertEquals("unknown", ((TextView)activity.findViewById(R.id.info_time_left)).getText().toString());
	}

	@Test
	public void notificationShowsTheLevelAndChangesColour() {
		Launch.start(Launch.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
		Notification n = notification();
		assertEquals("50 % Discharging", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Time left: unknown", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		int discharging = energyColour();
		change(15, false, 10);
		int low = energyColour();
		// Only the level changed, from 50 to 15 %, and the quarter point changed colour with it.
		assertNotEquals(discharging, low);
		change(15, true, 10);
		assertNotEquals(low, energyColour());
		assertNotEquals(discharging, energyColour());
	}

	@Test
	public void energyBarFollowsTheLevel() {
		Launch.start(Launch.battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
		// At 95 % the two points match; at 40 % they differ, so the drawn area follows the level.
		assertEquals(colourAt(1), colourAt(3));
		change(40, false, 10);
		assertNotEquals(colourAt(1), colourAt(3));
	}

	@Test
	public void chargingEstimateRunsTo100() {
		TimeEstimator estimator = new TimeEstimator();
		estimator.update(0, 20, true);
		assertEquals(-1, estimator.getTimeLeft());
		estimator.update(60 * 60000, 30, true);
		assertEquals(70 * 6 * 60000, estimator.getTimeLeft());
	}
}

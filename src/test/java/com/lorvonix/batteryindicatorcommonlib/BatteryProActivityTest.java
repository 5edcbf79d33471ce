/*
 * Robolectric tests of the main screen as Launch starts it with the service bound: the broadcast's
 * values on screen, the licence dialog and its two buttons, the buttons that open other screens,
 * and the internal test controls. Intents the activity starts are read back one at a time through
 * its shadow.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BatteryProActivityTest {

	/**
	 * Level 57, charging on AC; temperature, voltage, health and technology take Launch.battery's
	 * defaults, which give the 31.5 °C and 3.812 V checked below.
	 */
	private Activity start() {
		return Launch.start(Launch.battery(57, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_AC)).get();
	}

	static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog licenceDialogAfterTwoSeconds() {
		// No dialog may exist before the main looper's clock moves, so the dialog is shown only by
		// something that runs later.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Application not licensed", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	static void assertStorePageOpened(Activity activity) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// activity started, in click order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.lorvonix.batteryindicatorpro", intent.getDataString());
	}

	@Test
	public void mainScreenShowsTheBatteryBroadcast() {
		Activity activity = start();
		assertEquals("57 %", text(activity, R.id.textBattery));
		assertEquals("Charging (AC)", text(activity, R.id.info_charg_from));
		assertEquals("31.5 °C", text(activity, R.id.info_temp));
		assertEquals("3.812 V", text(activity, R.id.info_volt));
		assertEquals("Good", text(activity, R.id.info_health));
		assertEquals("Li-ion", text(activity, R.id.info_tech));
		// Only one level has been seen, so the estimator has no rate yet.
		assertEquals("unknown", text(activity, R.id.info_time_left));
	}

	@Test
	public void licenceDialogQuitFinishesTheApp() {
		Activity activity = start();
		licenceDialogAfterTwoSeconds().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void licenceDialogBuyOpensTheStorePageAndFinishes() {
		Activity activity = start();
		licenceDialogAfterTwoSeconds().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStorePageOpened(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Activity activity = start();
		activity.findViewById(R.id.btnSettings).performClick();
		assertEquals(PreferencesProActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnAbout).performClick();
		assertEquals(AboutProActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnLikeIt).performClick();
		assertEquals(LikeItProActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnRate).performClick();
		assertStorePageOpened(activity);
	}

	@Test
	public void testControlsReachTheService() {
		Activity activity = start();
		((SeekBar)activity.findViewById(R.id.seekTest)).setProgress(60);
		((CheckBox)activity.findViewById(R.id.checkTest)).setChecked(false);
		// Ninety minutes pass on the main looper's clock before the test broadcast, which becomes
		// the period's length.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
		activity.findViewById(R.id.btnInternalTest).performClick();
		// The fake broadcast at 60 % not charging flips out of charging, which closes the period
		// begun at 57 % and files it as the last charging one; no discharging period has closed
		// yet.
		assertEquals("1 h 30 min, from 57 % to 60 %", text(activity, R.id.info_last_charging));
		assertEquals("unknown", text(activity, R.id.info_last_discharging));
	}
}

/*
 * Serves both as a runnable launcher and as the shared helper of the other tests: start plays
 * Android's part for one launch, battery builds the broadcast, and launch prints the screen's
 * texts and any dialog. start follows the app's own order: sticky broadcast, activity creation
 * that starts the service, service creation, then resume, when the activity binds.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric and does Android's part: `mvn -q test -Dtest=Launch`. The
 * battery values come from -Dlevel, -Dstatus, -Dplugged, -Dtemperature, -Dvoltage, -Dhealth and
 * -Dtechnology.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		// Unset properties fall back to 57 %, discharging and unplugged.
		Activity activity = start(battery(Integer.getInteger("level", 57),
				Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING),
				Integer.getInteger("plugged", 0))).get();
		System.out.println("Screen:");
		print(activity.getWindow().getDecorView());
		// Moves the clock two seconds and runs what is due, then reports a dialog only if one is
		// showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog after 2 s:");
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
	}

	/** The sticky battery broadcast that Android would send. */
	static Intent battery(int level, int status, int plugged) {
		// Integer.getInteger reads system properties, so -Dtemperature and the rest change every
		// caller's broadcast too; 315 and 3812 show on screen as 31.5 °C and 3.812 V.
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100)
				.putExtra("status", status).putExtra("plugged", plugged)
				.putExtra("temperature", Integer.getInteger("temperature", 315))
				.putExtra("voltage", Integer.getInteger("voltage", 3812))
				.putExtra("health", Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD))
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"));
	}

	/**
	 * Sends the battery broadcast, starts the launcher activity, creates the service that it
	 * started and hands that service's binder to its bindService.
	 */
	static ActivityController<? extends Activity> start(Intent battery) {
		Application app = RuntimeEnvironment.getApplication();
		// Sent first, so the receivers that the service and the activity register later get it at
		// once.
		app.sendStickyBroadcast(battery);
		// The first launcher activity in the app's package is the one started.
		String launcher = app.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(app.getPackageName()), 0).get(0).activityInfo.name;
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				load(launcher, Activity.class), new Intent(Intent.ACTION_MAIN)).create();
		// onCreate's startService was only recorded, so the service is built from that intent
		// here, before resume, when bindService needs its binder.
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		Service service = Robolectric.buildService(
				load(serviceIntent.getComponent().getClassName(), Service.class), serviceIntent)
				.create().get();
		// Makes bindService for that component connect with this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				serviceIntent.getComponent(), service.onBind(serviceIntent));
		controller.start().resume().visible();
		// Runs what is still posted on the main thread, such as the screen updates the receiver
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			// asSubclass throws ClassCastException when the class is not of the given type.
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		// Depth-first, parent before children, printing every TextView's text, buttons included
		// since Button extends TextView.
		if (view instanceof TextView)
			System.out.println("  " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i));
	}
}

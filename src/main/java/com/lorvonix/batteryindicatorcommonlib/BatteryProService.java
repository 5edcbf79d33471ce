/*
 * Runs every battery broadcast through onBatteryChanged, which keeps the charging and discharging
 * periods, feeds the TimeEstimator and redraws the ongoing notification. A period is a
 * StatusTimeInfo that opens when the service first hears the battery or when the charging state
 * flips, and that the next flip closes and files as the last charging or last discharging one.
 * Bound clients reach this instance through LocalBinder and read the results with the getters;
 * testOnReceive pushes a made-up level down the same path.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

/**
 * Follows the battery broadcast: keeps the charging and discharging periods, feeds the time
 * estimator and keeps the battery notification up to date.
 */
public class BatteryProService extends Service {

	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "battery";

	public class LocalBinder extends Binder {
		BatteryProService getService() {
			return BatteryProService.this;
		}
	}

	/**
	 * Every onBind returns this one binder.
	 */
	private final IBinder mBinder = new LocalBinder();

	private boolean mCharging;
	private StatusTimeInfo mCurrentInfo;
	private StatusTimeInfo mLastChargingInfo;
	private StatusTimeInfo mLastDischargingInfo;
	private TimeEstimator mEstimator = new TimeEstimator();

	private Bitmap mIconBitmap;
	private Canvas mIconCanvas;
	private BatteryNotificationRedrawer mRedrawer;

	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBatteryChanged(new BatteryReadableInformation(context, intent));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The icon's size at density 1.5 is 80 x 60 pixels, the size the redrawer's coordinates
		// are given in.
		float scale = getResources().getDisplayMetrics().density / 1.5f;
		// Example: density 3.0 gives scale 2 and a 160 x 120 bitmap; density 1.0 gives 53 x 40, as
		// the cast drops the fraction.
		mIconBitmap = Bitmap.createBitmap((int)(80 * scale), (int)(60 * scale),
				Bitmap.Config.ARGB_8888);
		// Every redraw goes through this canvas into the same bitmap, which each notification then
		// takes as its icon.
		mIconCanvas = new Canvas(mIconBitmap);
		LayerDrawable icon = (LayerDrawable)getResources().getDrawable(R.drawable.stat_battery);
		icon.setBounds(0, 0, mIconBitmap.getWidth(), mIconBitmap.getHeight());
		mRedrawer = new BatteryNotificationRedrawer(this, icon);

		getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
						NotificationManager.IMPORTANCE_LOW));
		// Registered last, so the bitmap, redrawer and channel exist before the first
		// onBatteryChanged, which the sticky broadcast can set off right away.
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatteryReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Takes the level, on a scale of 100, and the charging state as a battery change.
	 */
	public void testOnReceive(Context context, Intent intent, int level, boolean charging) {
		// The copy keeps the given intent's other extras, such as temperature and voltage; scale
		// 100 makes level the percent itself, so 60 is read as 60 %.
		Intent testIntent = new Intent(intent).putExtra("level", level).putExtra("scale", 100)
				.putExtra("status", charging ? BatteryManager.BATTERY_STATUS_CHARGING :
						BatteryManager.BATTERY_STATUS_DISCHARGING);
		onBatteryChanged(new BatteryReadableInformation(context, testIntent));
	}

	private void onBatteryChanged(BatteryReadableInformation info) {
		int level = info.getLevel();
		// Only the charging status counts; every other status, full included, is taken as not
		// charging and so closes a charging period.
		boolean charging = (info.getStatusId() == BatteryManager.BATTERY_STATUS_CHARGING);
		long now = SystemClock.elapsedRealtime();
		// The first broadcast only opens a period; later ones in the same state leave the periods
		// alone.
		if (mCurrentInfo == null) {
			mCurrentInfo = new StatusTimeInfo(now, level);
		} else if (charging != mCharging) {
			mCurrentInfo.setEnd(now, level);
			// mCharging still holds the old state here, so the period is filed under the state it
			// ran in. Example: discharging from 80 % at 0, then charging at 70 % ninety minutes
			// later files "1 h 30 min, from 80 % to 70 %" as the last discharging period.
			if (mCharging)
				mLastChargingInfo = mCurrentInfo;
			else
				mLastDischargingInfo = mCurrentInfo;
			mCurrentInfo = new StatusTimeInfo(now, level);
		}
		mCharging = charging;
		mEstimator.update(now, level, charging);
		updateNotification(info, level, charging);
	}

	private void updateNotification(BatteryReadableInformation info, int level, boolean charging) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Read on every broadcast, so a colour changed in the settings shows on the next one; the
		// values are stored as strings, with these defaults for unset keys.
		mRedrawer.setColorLowId(Integer.parseInt(sp.getString("low_color", "1")));
		mRedrawer.setColorWarningId(Integer.parseInt(sp.getString("warning_color", "2")));
		mRedrawer.setColorChargingId(Integer.parseInt(sp.getString("charging_color", "4")));
		mRedrawer.setColorDischargingId(Integer.parseInt(sp.getString("discharging_color", "0")));
		// Forced, as the colours may have changed in the settings since the last change.
		mRedrawer.draw(mIconCanvas, level, charging, true);

		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(Icon.createWithBitmap(mIconBitmap))
				.setContentTitle(level + " % " + info.getStatus())
				.setContentText(getString(R.string.status_bar_time_left,
						mEstimator.getTimeLeftText(this)))
				.setOngoing(true)
				.build();
		// The fixed id replaces the previous notification instead of adding another.
		getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Both period getters return null until a flip has closed a period of that kind.
	 */
	public StatusTimeInfo getLastChargingInfo() {
		return mLastChargingInfo;
	}

	public StatusTimeInfo getLastDischargingInfo() {
		return mLastDischargingInfo;
	}

	public TimeEstimator getEstimator() {
		return mEstimator;
	}
}

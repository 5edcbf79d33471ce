/*
 * Drives the main screen from two sources. Its own receiver fills the level, status, temperature,
 * voltage, health and technology views on every battery broadcast. While the service is connected,
 * two runnables copy the estimated time left and the last charging and discharging periods out of
 * it. onCreate starts the service, and each onResume registers the receiver and binds, which
 * onPause undoes. Subclasses supply the binding and every intent the buttons open.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The main screen. It shows the battery broadcast and, while the service is bound, the time
 * information that the service keeps. Subclasses say which service and windows it works with.
 */
public abstract class BatteryActivity extends Activity {

	protected Intent mServiceIntent;
	protected Handler mHandler = new Handler();

	/**
	 * Reads the estimator through the abstract getter with no null check, so it is only run while
	 * isServiceConnected() is true.
	 */
	protected Runnable mUpdateTimeInfo = new Runnable() {
		@Override
		public void run() {
			((TextView)findViewById(R.id.info_time_left)).setText(
					getEstimator().getTimeLeftText(BatteryActivity.this));
		}
	};

	protected Runnable mUpdateLastTimes = new Runnable() {
		@Override
		public void run() {
			// A period stays null, shown as the unknown text, until the charging state has flipped
			// once in the service.
			setStatusTimeText(R.id.info_last_charging, getLastChargingInfo());
			setStatusTimeText(R.id.info_last_discharging, getLastDischargingInfo());
		}
	};

	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BatteryReadableInformation info = new BatteryReadableInformation(context, intent);
			((TextView)findViewById(R.id.textBattery)).setText(info.getLevel() + " %");
			((TextView)findViewById(R.id.info_charg_from)).setText(info.getStatusEx());
			((TextView)findViewById(R.id.info_temp)).setText(info.getTemperature());
			((TextView)findViewById(R.id.info_volt)).setText(info.getVoltage());
			((TextView)findViewById(R.id.info_health)).setText(info.getHealth());
			((TextView)findViewById(R.id.info_tech)).setText(info.getTechnology());
			// Posted, so that the service takes the same broadcast first.
			if (isServiceConnected()) {
				mHandler.post(mUpdateTimeInfo);
				mHandler.post(mUpdateLastTimes);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setServiceIntent();
		// Started as well as bound, so the service keeps running after onPause unbinds it.
		startService(mServiceIntent);

		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(getPreferencesIntent());
			}
		});
		findViewById(R.id.btnLikeIt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(getLikeItIntent());
			}
		});
		findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateApp();
			}
		});
		findViewById(R.id.btnInternalTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isServiceConnected()) {
					// Feeds the seek bar's level and the check box as a fake broadcast, then runs
					// both runnables at once instead of posting them.
					testOnReceive((SeekBar)findViewById(R.id.seekTest),
							((CheckBox)findViewById(R.id.checkTest)).isChecked());
					mUpdateTimeInfo.run();
					mUpdateLastTimes.run();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed; the battery broadcast is sticky, so its last value
		// reaches the receiver on registration and the screen fills in at once.
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		bindBatteryService();
	}

	@Override
	protected void onPause() {
		// Must stay paired with onResume, as unregistering a receiver that isn't registered
		// throws.
		unbindBatteryService();
		unregisterReceiver(mBatteryReceiver);
		super.onPause();
	}

	/**
	 * The View parameter lets a layout's onClick attribute name this method.
	 */
	public void showAboutWindow(View v) {
		startActivity(getAboutIntent());
	}

	private void setStatusTimeText(int viewId, StatusTimeInfo info) {
		((TextView)findViewById(viewId)).setText((info == null) ?
				getString(R.string.info_unknown) : info.getReadable(this));
	}

	protected abstract StatusTimeInfo getLastDischargingInfo();

	protected abstract StatusTimeInfo getLastChargingInfo();

	protected abstract TimeEstimator getEstimator();

	protected abstract void bindBatteryService();

	protected abstract void unbindBatteryService();

	protected abstract void setServiceIntent();

	protected abstract void testOnReceive(SeekBar seekBarLevel, boolean charging);

	protected abstract Intent getPreferencesIntent();

	protected abstract boolean isServiceConnected();

	protected abstract Intent getAboutIntent();

	protected abstract Intent getLikeItIntent();

	protected abstract void rateApp();
}

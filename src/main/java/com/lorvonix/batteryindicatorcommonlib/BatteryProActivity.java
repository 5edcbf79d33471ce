/*
 * Pro main activity that backs the base activity's hooks with a bound BatteryProService and with
 * pro about, like-it and preferences screens. setServiceIntent builds both the service intent and
 * the connection; once connected, the connection refreshes the time displays on the UI thread. The
 * getters that read from the service need it to be connected. In onCreate, checkTesterMode reads
 * the ACRA e-mail preference. A "tester:" prefix followed by an address starts the tester check.
 * Otherwise, or when the tester check fails, the license check runs two seconds later.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.fuminesoftware.tools.TesterCheck;

import wa.vfg.wcr;

public class BatteryProActivity extends LicenseCheckGPActivity {

	protected BatteryProServiceConnection mServiceConnection;
	
	/**
	 * 60*60*24*7*1000 = 604,800,000 ms; the 4-day value is 345,600,000 ms; both are passed to
	 * TesterCheck.
	 */
	protected final static long TESTER_OFFLINE_MODE_PERIOD =
		60 * 60 * 24 * 7 * 1000L; // 7 days
	protected final static long TESTER_OFFLINE_RETRY_PERIOD =
		60 * 60 * 24 * 4 * 1000L; // 4 days
	
	private TesterCheck mTesterChecker;

	@Override
	protected StatusTimeInfo getLastDischargingInfo() {
		// isServiceConnected tests getService() for null, so this and the two getters below need a
		// connected service before they are called.
		return mServiceConnection.getService().getLastDischargingInfo();
	}

	@Override
	protected StatusTimeInfo getLastChargingInfo() {
		return mServiceConnection.getService().getLastChargingInfo();
	}
	
	@Override
	protected TimeEstimator getEstimator() {
		return mServiceConnection.getService().getEstimator();
	}
	
	@Override
	protected void bindBatteryService() {
		// With flags 0 (no BIND_AUTO_CREATE) binding does not start the service; it connects only
		// to one already running.
		bindService(mServiceIntent, mServiceConnection, 0);
	}
	
	@Override
	protected void unbindBatteryService() {
		unbindService(mServiceConnection);
	}
	
	@Override
	protected void setServiceIntent() {
		mServiceIntent = new Intent(this, BatteryProService.class);
		
		mServiceConnection = new BatteryProServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// After the base class handles the connection, the time info and the last charging
				// and discharging times are refreshed on the UI thread.
				super.onServiceConnected(name, service);
				runOnUiThread(mUpdateTimeInfo);
				runOnUiThread(mUpdateLastTimes);
			}
		};
	}

	@Override
	protected void testOnReceive(SeekBar seekBarLevel, boolean charging) {
		// Passes the seek bar position as the level, with this activity's intent and the charging
		// flag, to the service.
		mServiceConnection.getService().testOnReceive(
				this, getIntent(), seekBarLevel.getProgress(), charging);
	}

	@Override
	protected Intent getPreferencesIntent() {
		return new Intent(this, PreferencesProActivity.class);
	}
	
	@Override
	protected boolean isServiceConnected() {
		return (mServiceConnection.getService() != null);
	}
	
	@Override
	protected Intent getAboutIntent() {
		return new Intent(this, AboutProActivity.class);
	}

	@Override
	protected Intent getLikeItIntent() {
		return new Intent(this, LikeItProActivity.class);
	}
	
	@Override
	protected void rateApp() {
		MarketTools.ratePro(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkTesterMode(this);

		wcr.a(this);
	}
	
	private void checkTesterMode(Activity activity) {
		// A "tester:<email>" value in the ACRA e-mail preference triggers
		// the tester check instead of the license check.
		SharedPreferences sp = PreferenceManager.
			getDefaultSharedPreferences(activity.getApplicationContext());
		String acraEmail = sp.getString(
				"acra.user.email",
				PreferencesActivity.DEF_STRING_ACRA_USER_EMAIL);
		// A null preference value goes straight to the license check.
		if (acraEmail == null) {
			startCheckLicense();
		} else {
			acraEmail = acraEmail.trim();
			if (acraEmail.startsWith("tester:") && acraEmail.length() > 7) {
				mTesterCheckListener = new TesterCheckListener();
				// A listener is set only on this path; its failure callback is what starts the
				// license check here.
				mTesterChecker = new TesterCheck(activity, "spInternal",
						TESTER_OFFLINE_MODE_PERIOD, TESTER_OFFLINE_RETRY_PERIOD,
						mTesterCheckListener);
				String email = acraEmail.substring(7).trim();
				mTesterChecker.check(email, "B");
			} else {
				startCheckLicense();
			}
		}
	}

	private TesterCheckListener mTesterCheckListener;
	private class TesterCheckListener implements TesterCheck.ITesterCheckListener {

		@Override
		public void testerCheckSucceeded() {
		}

		@Override
		public void testerCheckFailed() {
			startCheckLicense();
		}		
	}
	
	private void startCheckLicense() {
		// mHandler comes from the base class; the check runs 2000 ms later on that handler's
		// thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkLicense();				
			}
		}, 2000L);
	}
		
	/**
	 * The View parameter lets a layout click handler open the about window.
	 */
	public void showAbout(View v) {
		showAboutWindow(v);
	}
}

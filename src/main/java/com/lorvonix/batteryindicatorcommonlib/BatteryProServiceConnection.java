/*
 * Keeps the bound BatteryProService, taken from its LocalBinder, for as long as the system reports
 * the connection; the cast fits only that service's own binder.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to BatteryProService. getService() is null until it connects and after it
 * disconnects.
 */
public class BatteryProServiceConnection implements ServiceConnection {

	private BatteryProService mService;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = ((BatteryProService.LocalBinder)service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	public BatteryProService getService() {
		return mService;
	}
}

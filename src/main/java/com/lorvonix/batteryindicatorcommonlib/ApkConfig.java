/*
 * Reads the versionName of this app's own installed package from the PackageManager, turning the
 * lookup's checked exception into an IllegalStateException.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkConfig {

	/**
	 * The manifest's versionName.
	 */
	public static String getApkVersionName(Context context) {
		try {
			return context.getPackageManager().
					getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The package asks about itself, so it is always there.
			throw new IllegalStateException(e);
		}
	}
}

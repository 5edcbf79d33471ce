/*
 * Opens the store page of the app's package through a market: link.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketTools {

	/**
	 * Opens the app's store page.
	 */
	public static void ratePro(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.lorvonix.batteryindicatorpro")));
	}
}

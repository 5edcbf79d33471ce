/*
 * Adds a Google Play licence check to the main screen: checkLicense sends the request, and a
 * refusal is posted to the main thread, where an uncancellable dialog either opens the store page
 * and finishes or just finishes.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;

/**
 * Main screen that asks Google Play's licensing service whether this copy was bought. A refusal
 * shows a dialog that can't be cancelled: buy the app, or quit.
 */
public abstract class LicenseCheckGPActivity extends BatteryActivity {

	/**
	 * The app's licence key from the Play Console goes here; none is made up for it.
	 */
	private static final String BASE64_PUBLIC_KEY = "";

	/**
	 * A new checker and policy are made on each call, and only a refusal is acted on here.
	 */
	protected void checkLicense() {
		new LicenseChecker(this, new StrictPolicy(), BASE64_PUBLIC_KEY).checkAccess(
				new LicenseCheckerCallback() {
					@Override
					public void dontAllow(int reason) {
						// The licensing client may answer on another thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Skips the dialog when the activity is already going away, as the
								// screen it would sit on is closing.
								if (!isFinishing())
									showUnlicensedDialog();
							}
						});
					}
				});
	}

	private void showUnlicensedDialog() {
		// The strings come from another package's R class, not this library's.
		new AlertDialog.Builder(this)
				.setTitle(com.lorvonix.batteryindicatorpro.R.string.unlicensed_dialog_title)
				.setMessage(com.lorvonix.batteryindicatorpro.R.string.unlicensed_dialog_body)
				.setCancelable(false)
				.setPositiveButton(com.lorvonix.batteryindicatorpro.R.string.buy_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both buttons end in finish(), so with cancelling off nothing
								// leads back to the screen after a refusal.
								MarketTools.ratePro(LicenseCheckGPActivity.this);
								finish();
							}
						})
				.setNegativeButton(com.lorvonix.batteryindicatorpro.R.string.quit_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
				.show();
	}
}

/*
 * Completes the about window by sending its rate action to MarketTools.ratePro.
 */
package com.lorvonix.batteryindicatorcommonlib;

public class AboutProActivity extends AboutActivity {
	@Override
	protected void rateApp() {
		MarketTools.ratePro(this);
	}
}

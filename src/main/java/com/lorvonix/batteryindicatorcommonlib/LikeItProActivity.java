/*
 * Makes the "Like it" window's rate action open the store page.
 */
package com.lorvonix.batteryindicatorcommonlib;

/**
 * "Like it" window whose rate action goes through MarketTools.ratePro.
 */
public class LikeItProActivity extends LikeItActivity {
	@Override
	protected void rateApp() {
		MarketTools.ratePro(this);
	}
}

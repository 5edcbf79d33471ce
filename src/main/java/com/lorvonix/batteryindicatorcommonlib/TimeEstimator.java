/*
 * Keeps the first and the latest sample of the current charging state; each state flip restarts
 * the first sample, and getTimeLeft turns the average rate between the two into time to the end of
 * the scale.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;

/**
 * Estimates the time left, to 0 % while discharging and to 100 % while charging, from the rate at
 * which the level moved since the state last flipped.
 */
public class TimeEstimator {

	private boolean mCharging;
	/**
	 * Negative until the first update.
	 */
	private long mStartTime = -1;
	private int mStartLevel;
	private long mLastTime;
	private int mLastLevel;

	public void update(long time, int level, boolean charging) {
		// A same-state update only moves the latest sample, so the rate averages over the whole
		// run since the flip.
		if (mStartTime < 0 || charging != mCharging) {
			mCharging = charging;
			mStartTime = time;
			mStartLevel = level;
		}
		mLastTime = time;
		mLastLevel = level;
	}

	/**
	 * Milliseconds left, or -1 until two different levels have been seen in the current state.
	 */
	public long getTimeLeft() {
		if (mStartTime < 0 || mLastLevel == mStartLevel)
			return -1;
		// Example: 20 % at 0 and 30 % at 60 minutes while charging give 6 minutes per percent, and
		// 70 x 6 = 420 minutes left.
		double msPerPercent = (double)(mLastTime - mStartTime) / Math.abs(mLastLevel - mStartLevel);
		return (long)(msPerPercent * (mCharging ? 100 - mLastLevel : mLastLevel));
	}

	public String getTimeLeftText(Context context) {
		long timeLeft = getTimeLeft();
		return (timeLeft < 0) ? context.getString(R.string.info_unknown) :
				formatTime(context, timeLeft);
	}

	/**
	 * Days, hours and minutes, the leading zero parts left out: 90 minutes give "1 h 30 min".
	 */
	public static String formatTime(Context context, long ms) {
		// Seconds are dropped; 2 370 minutes give 1 day, 39 % 24 = 15 hours and 30 minutes, "1 d
		// 15 h 30 min".
		long minutes = ms / 60000;
		StringBuilder result = new StringBuilder();
		if (minutes >= 60 * 24)
			result.append(context.getString(R.string.info_days, minutes / (60 * 24))).append(' ');
		if (minutes >= 60)
			result.append(context.getString(R.string.info_hours, minutes / 60 % 24)).append(' ');
		return result.append(context.getString(R.string.info_minutes, minutes % 60)).toString();
	}
}

/*
 * Mutable record of one period, opened by the constructor and closed by setEnd.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;

/**
 * One charging or discharging period: when and at which level it started and ended. Times are
 * SystemClock.elapsedRealtime() values.
 */
public class StatusTimeInfo {

	private long mStartTime;
	private int mStartLevel;
	private long mEndTime;
	private int mEndLevel;

	public StatusTimeInfo(long startTime, int startLevel) {
		mStartTime = startTime;
		mStartLevel = startLevel;
	}

	/**
	 * Until this is called, the end time and level stay 0.
	 */
	public void setEnd(long endTime, int endLevel) {
		mEndTime = endTime;
		mEndLevel = endLevel;
	}

	/**
	 * How long the period lasted, then from which level to which.
	 */
	public String getReadable(Context context) {
		// Example: start 0 at 80 %, end 5 400 000 ms at 70 % gives "1 h 30 min, from 80 % to 70
		// %".
		return TimeEstimator.formatTime(context, mEndTime - mStartTime) + ", " +
				context.getString(R.string.info_from_level_to_level, mStartLevel, mEndLevel);
	}
}

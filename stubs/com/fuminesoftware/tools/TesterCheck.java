/*
 * Stand-in for the maker's tester-check client, which can't be had. Its server acts as a licence
 * server, so every check is refused: check() always ends in testerCheckFailed(). Only the members
 * that the app calls are here.
 */
package com.fuminesoftware.tools;

import android.content.Context;

public class TesterCheck {

	public interface ITesterCheckListener {
		void testerCheckSucceeded();

		void testerCheckFailed();
	}

	private ITesterCheckListener mListener;

	public TesterCheck(Context context, String preferencesName, long offlineModePeriod,
			long offlineRetryPeriod, ITesterCheckListener listener) {
		mListener = listener;
	}

	public void check(String email, String appCode) {
		mListener.testerCheckFailed();
	}
}
